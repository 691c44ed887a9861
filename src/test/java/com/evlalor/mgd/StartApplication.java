package com.evlalor.mgd;

import android.os.Environment;

import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.utils.NoDoubleClickUtils;
import com.evlalor.mgd.utils.SPUtils;
import com.karumi.dexter.Dexter;

import de.greenrobot.event.EventBus;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * MyApplication as a run or a test starts it here: before the app's own start-up reads its server setting,
 * the stand-in server is started on loopback (a fresh one for each app, unless the start already runs one and
 * named it in the system property nim.server) and its address is saved in the setting that
 * CustomSetIpTestActivity writes, as if the doctor had chosen it there on an earlier run.
 */
public class StartApplication extends MyApplication {

    /** The port of the stand-in server of the running app. */
    public static int port;
    private static Object server;

    @Override
    public void onCreate() {
        // Each app here starts in the same JVM, where a device starts a new process: clear what a process would.
        clear(NoDoubleClickUtils.class, "sLastClickTime", 0L);
        clear(EventBus.class, "defaultInstance", null);
        clear(Dexter.class, "instance", null);
        // a device's external storage is there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = System.getProperty("mgd.start.server");
        if (url == null) {
            try {
                if (server != null) {
                    server.getClass().getMethod("stop").invoke(server);
                }
                // loaded outside Robolectric's sandbox, whose clock is not the real one: a server keeps real time
                server = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getConstructor(int.class).newInstance(0);
                server.getClass().getMethod("start").invoke(server);
                port = (Integer) server.getClass().getMethod("getPort").invoke(server);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            url = "http://127.0.0.1:" + port;
            System.setProperty("nim.server", url);
            System.setProperty("cos.server", url);
        }
        SPUtils.put(this, SConstant.File_Connect_Url, SConstant.Key_Connect_Url, url + "/");
        SPUtils.put(this, SConstant.File_Connect_WebUrl, SConstant.File_Connect_WebUrl, url);
        super.onCreate();
    }

    private static void clear(Class<?> owner, String field, Object value) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
