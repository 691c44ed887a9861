package com.evlalor.mgd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.view.home.HomeActivity;
import com.evlalor.mgd.view.login.LoginActivity;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The app under Robolectric against the stand-in server (see StartApplication), with what runs and tests do to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public abstract class AppHarness {

    /** The stand-in server's seeded staff account. */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "abc123";

    /** Signs in with the seeded account through the login screen, as a user does, and opens the main screen. */
    public static HomeActivity signIn() {
        return signIn(PHONE);
    }

    /** Signs in with a seeded account's mobile (password abc123) through the login screen. */
    public static HomeActivity signIn(String phone) {
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.tv_changeLoginType);
        idle(100);
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, PASSWORD);
        idle(1000);
        click(login, R.id.tv_login);
        return follow(HomeActivity.class);
    }

    /**
     * Calls a route of the stand-in server (the patient's side, the SMS inbox, ...) with a JSON body, or a GET
     * when the body is null, and returns the envelope's data as JSON text; fails when its code is not "0".
     */
    public static String server(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StartApplication.port + "/" + path).openConnection();
            if (json != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(body);
            }
            JSONObject envelope = JSONObject.parseObject(body.toString("UTF-8"));
            if (!"0".equals(envelope.getString("code"))) {
                throw new AssertionError(path + ": " + envelope);
            }
            return envelope.getString("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The last SMS code the stand-in server sent to the phone. */
    public static String lastSms(String phone) {
        return server("sms/last?receiver=" + phone, null);
    }

    /** Runs an app call to the server and returns its data, or its failure message. */
    public static String call(Consumer<BaseApiCallback> request) {
        String[] out = new String[1];
        request.accept(new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String d) {
                out[0] = String.valueOf(d);
            }

            @Override
            protected void onAPIFailure(String d) {
                out[0] = d;
            }
        });
        waitFor("answer", () -> out[0] != null);
        return out[0];
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Runs the main looper in step with real time until the condition holds; fails after 20 s. Then lets the
     * requests still in flight answer, as a screen's answers come apart and in any order.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(25);
        }
        Dispatcher requests = OkHttpUtils.getInstance().getOkHttpClient().getDispatcher();
        for (long settled = System.currentTimeMillis() + 5000; System.currentTimeMillis() < settled
                && requests.getRunningCallCount() + requests.getQueuedCallCount() > 0; ) {
            idle(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets ms of real time and of the main looper's time pass. */
    public static void idle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts an activity of the given class; the last such start (the others are dropped). */
    public static Intent started(Class<?> screen) {
        Intent[] got = new Intent[1];
        waitFor("start of " + screen.getSimpleName(), () -> {
            for (Intent i; (i = nextStarted()) != null; ) if (i.getComponent().getClassName().equals(screen.getName())) got[0] = i;
            return got[0] != null;
        });
        return got[0];
    }

    /** Creates, starts and resumes the activity the intent names, as Android does for startActivity. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A open(Intent intent) {
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            A a = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen and leaves it while the requests it made are held, then lets them answer. */
    @SuppressWarnings("unchecked")
    public static void openAndLeave(Intent intent) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        Dispatcher running = client.getDispatcher();
        CountDownLatch gate = new CountDownLatch(1);
        ExecutorService held = Executors.newSingleThreadExecutor();
        held.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        client.setDispatcher(new Dispatcher(held));
        try {
            Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().pause().stop().destroy();
            gate.countDown();
            waitFor("answers after leaving", () -> true);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            gate.countDown();
            client.setDispatcher(running);
            held.shutdown();
        }
    }

    /** Waits until the app starts an activity of the given class, and opens it. */
    public static <A extends Activity> A follow(Class<A> type) {
        Intent[] found = new Intent[1];
        waitFor("start of " + type.getSimpleName(), () -> {
            Intent i;
            while ((i = nextStarted()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return open(found[0]);
    }

    /** The texts a user sees on the screen: each shown TextView's text, or an empty field's hint. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if ((t == null || t.length() == 0) && v instanceof EditText) {
                t = ((TextView) v).getHint();
            }
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The first shown TextView with the text, or null. */
    public static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the view, or the nearest enclosing one that takes clicks. */
    public static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle(50);
    }

    /** Waits until the main screen's grid under root shows the menu title, and taps its icon. */
    public static void tapGridMenu(View root, String title) {
        waitFor("menu " + title, () -> find(root, title) != null);
        ((View) find(root, title).getParent()).findViewById(R.id.img_menu).performClick();
    }

    /** Opens the date picker the view starts, turns its wheels to the date and confirms. */
    public static void pick(View trigger, LocalDate date) {
        trigger.performClick();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(root, wheels);
        wheels.get(0).setValue(date.getYear());
        wheels.get(1).setValue(date.getMonthValue());
        wheels.get(2).setValue(date.getDayOfMonth());
        tap(find(root, "确定"));
    }

    /** Adds the number wheels under the view to out, in layout order. */
    public static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
    }

    /** The texts of the latest dialog, or an empty list when none was shown. */
    public static List<String> dialogTexts() {
        return ShadowDialog.getLatestDialog() == null ? List.of() : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
