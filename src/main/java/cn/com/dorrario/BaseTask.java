/*
 * Holds the bookkeeping shared by tasks: retry count, options, result code, finished and cancelled
 * flags, and start and end timestamps. Callers record timing with markStart and then markEnd, and
 * getDuration reports the difference in milliseconds.
 */
package cn.com.dorrario;

public abstract class BaseTask {
    public Integer attempts;
    public long endTime;
    public boolean finished;
    public RequestOptions options;
    public ResultCode result;
    public long startTime;
    public boolean cancelled = false;

    public void setAttempts(Integer attempts) {
        this.attempts = attempts;
    }

    public long getDuration() {
        // Returns 0 unless both timestamps were recorded. For example, start 1000 and end 1250
        // gives 250, while a task with only markStart called gives 0.
        if (this.startTime == 0 || this.endTime == 0) {
            return 0L;
        }
        return this.endTime - this.startTime;
    }

    public RequestOptions getOptions() {
        // Creates default options lazily so this getter does not return null; later calls return
        // that same instance until setOptions replaces it.
        if (this.options == null) {
            this.options = new RequestOptions();
        }
        return this.options;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setOptions(RequestOptions options) {
        this.options = options;
    }

    public void setResult(ResultCode result) {
        this.result = result;
    }

    public void setCancelled(boolean v) {
        this.cancelled = v;
    }

    public ResultCode getResult() {
        return this.result;
    }

    public Integer getAttempts() {
        return this.attempts;
    }

    public boolean isCancelled2() {
        return this.cancelled;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void markStart() {
        this.startTime = System.currentTimeMillis();
    }

    public void markEnd() {
        this.endTime = System.currentTimeMillis();
    }
}
