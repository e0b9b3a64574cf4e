/*
 * Holds one process-wide helper that forwards RPC requests and client registrations to a single
 * INetTaskWorker. By default that worker is a RpcTaskWorkerImpl, installed and initialised on the
 * first getInstance call.
 */
package com.mobile.mbank.common.api.net;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.impl.RpcTaskWorkerImpl;
import com.mobile.mbank.common.api.net.interfaces.INetTaskWorker;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;

import app.scanner.StringTable;

public class RpcTaskHelper {
    private static RpcTaskHelper instance;

    private INetTaskWorker worker;

    public static synchronized RpcTaskHelper getInstance(){
        if(instance==null){
            instance=new RpcTaskHelper();
            //设置默认的任务执行器
            instance.init(new RpcTaskWorkerImpl());
        }
        return instance;
    }

    /**
     * 初始化
     * @param worker 执行任务的work
     */
    public synchronized void init(INetTaskWorker worker) {
        if(worker == null)
            throw new IllegalArgumentException(StringTable.get(15382));
        // Only the first non-null worker is kept and initialised; later calls are ignored until
        // reBuildInstance clears it.
        if (this.worker == null) {
            this.worker = worker;
            worker.init();
        }
    }

    public void performTask(BaseRequest request, Class cls, IResponseCallback callback){
        if (worker == null) {
            return;
        }
        worker.performTask(request,cls,callback);
    }

    /**
     * Clears the shared instance so the next getInstance builds a new helper with a fresh default
     * worker; performTask on this object then returns without doing anything.
     */
    public void reBuildInstance(){
        this.instance = null;
        this.worker=null;
    }

    public void addRpcClient(Class cls){
        worker.addRpcClient(cls);
    }
}
