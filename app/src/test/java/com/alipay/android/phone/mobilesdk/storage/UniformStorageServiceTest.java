package com.alipay.android.phone.mobilesdk.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alipay.android.phone.mobilesdk.storage.file.UniformFileInputStream;
import com.alipay.android.phone.mobilesdk.storage.file.UniformFileOutputStream;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The storage service's file streams write and read a business's file; without a business type it
 * hands out none.
 */
@RunWith(RobolectricTestRunner.class)
public class UniformStorageServiceTest {

    @Test
    public void writesAndReadsBackAFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host registers the task service at start; the storage statistics take their executor from it.
        LauncherApplicationAgent.init(app).getMicroApplicationContext()
                .registerService(TaskScheduleService.class.getName(), new TaskScheduleService());
        File file = new File(app.getFilesDir(), "storage.txt");

        UniformFileOutputStream out = UniformStorageService.getFileOutputStreamWithFile(file, "biz");
        out.write("saved".getBytes("UTF-8"));
        out.close();
        UniformFileInputStream in = UniformStorageService.getFileInputStreamWithPath(file.getPath(), "biz");
        byte[] buffer = new byte[16];
        int n = in.read(buffer, 0, buffer.length);
        in.close();

        assertEquals("saved", new String(buffer, 0, n, "UTF-8"));
        assertNull(UniformStorageService.getFileInputStreamWithFile(file, ""));
    }
}
