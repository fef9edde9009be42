// The phone for the start: hosts the app in Robolectric, reads typed commands from standard input
// (tap, type, back, notify, quit) and prints each screen. It is the device, not the app, and no test.
package com.fenvarix.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Phone {
    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final List<Integer> requestCodes = new ArrayList<>();
    final List<String> events = new ArrayList<>();
    int toastsSeen;

    /** Grants the manifest's permissions, as the user would when asked, and opens the launcher. */
    public static Phone launch() throws Exception {
        Phone p = new Phone();
        p.start();
        p.settle();
        return p;
    }

    /** Each phone has its own device id. */
    void start() throws Exception {
        // A device keeps one ANDROID_ID across launches; here each Phone gets a new random one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        String pkg = app.getPackageName();
        // A device grants dangerous permissions only when the user answers a prompt; here all the
        // manifest requests are granted before launch.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions);
        open(app.getPackageManager().getLaunchIntentForPackage(pkg), -1);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    void open(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // On a device, CLEAR_TOP without SINGLE_TOP finishes and re-creates a standard-mode
        // target; here the existing instance stays and only gets onNewIntent and a resume.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--)
                if (stack.get(i).get().getClass() == cls) {
                    while (stack.size() > i + 1) close(stack.size() - 1);
                    stack.get(i).newIntent(intent).resume();
                    return;
                }
        }
        // A device also stops a fully covered screen; here it is only paused until it comes back
        // on top or is closed.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.add(requestCode);
    }

    void close(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        int requestCode = requestCodes.remove(i);
        try {
            c.pause().stop().destroy();
        } catch (RuntimeException e) {
            // already past that state
        }
        if (requestCode >= 0 && i > 0) {
            ShadowActivity child = shadowOf(c.get());
            shadowOf(stack.get(i - 1).get()).callOnActivityResult(requestCode, child.getResultCode(), child.getResultIntent());
        }
        if (i == stack.size() && i > 0) stack.get(i - 1).resume();
    }

    /** Runs the app's pending work: main-thread messages, started and finished screens, until it is quiet. */
    public void settle() throws Exception {
        String last = "";
        long quietSince = System.currentTimeMillis(), deadline = quietSince + 30000;
        while (System.currentTimeMillis() < deadline) {
            // Delayed messages run on Robolectric's clock, advanced 50 ms per pass, not on the
            // wall clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            ShadowActivity.IntentForResult started;
            while (!stack.isEmpty() && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                shadowOf(app).getNextStartedActivity();
                ComponentName c = started.intent.getComponent();
                // A device would start other apps' screens; here they, and intents without a
                // component, are only recorded as events.
                if (c != null && c.getPackageName().equals(app.getPackageName())) open(started.intent, started.requestCode);
                else events.add("opened outside the app: " + describe(started.intent));
            }
            for (int i = stack.size() - 1; i >= 0; i--)
                if (stack.get(i).get().isFinishing()) close(i);
            String now = stack.isEmpty() ? "" : screen(false);
            if (!now.equals(last) || busy()) {
                last = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Work in flight: a progress dialog, a timer waiting to fire, app code (not the phone's) running on another thread. */
    boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof ProgressDialog && d.isShowing()) return true;
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) continue;
            if (e.getKey().getName().startsWith("Timer-") && e.getKey().getState() == Thread.State.TIMED_WAITING) return true;
            for (StackTraceElement f : e.getValue())
                if (f.getClassName().startsWith("com.fenvarix.") && !f.getClassName().startsWith("com.fenvarix.phone.")) return true;
        }
        return false;
    }

    static String describe(Intent i) {
        StringBuilder b = new StringBuilder(String.valueOf(i.getAction()));
        if (i.getData() != null) b.append(' ').append(i.getData());
        Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
        if (inner != null) b.append(" [").append(describe(inner)).append(']');
        for (String k : new String[] {Intent.EXTRA_TITLE, Intent.EXTRA_SUBJECT, Intent.EXTRA_TEXT, "title", "description"})
            if (i.getStringExtra(k) != null) b.append(" | ").append(i.getStringExtra(k));
        return b.toString();
    }

    /** The open dialogs of the top screen; a screen started later covers those of the screens under it. */
    List<Dialog> dialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && c == top()) open.add(d);
        }
        return open;
    }

    /** The screen as text: the top screen's visible texts with their view ids, open dialogs and toasts. */
    public String screen() {
        return screen(true);
    }

    String screen(boolean withEvents) {
        StringBuilder b = new StringBuilder();
        if (stack.isEmpty()) return "(the app is closed)\n";
        b.append("== ").append(top().getClass().getSimpleName()).append(" ==\n");
        dump(top().getWindow().getDecorView(), "-", "", b);
        for (Dialog d : dialogs()) {
            b.append("-- dialog --\n");
            dump(d.getWindow().getDecorView(), "-", "", b);
        }
        if (withEvents) {
            for (; toastsSeen < ShadowToast.shownToastCount(); toastsSeen++)
                b.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            for (String e : events) b.append("-- ").append(e).append('\n');
            events.clear();
        }
        return b.toString();
    }

    String idName(View v, String fallback) {
        try {
            return v.getId() <= 0 ? fallback : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return fallback;
        }
    }

    void dump(View v, String parentId, String indent, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v, parentId);
        if (v instanceof Spinner) {
            Spinner s = (Spinner) v;
            b.append(indent).append('[').append(id).append("] ").append(s.getSelectedItem()).append("  (choices:");
            for (int i = 0; i < s.getCount(); i++) b.append(i == 0 ? " " : " | ").append(s.getItemAtPosition(i));
            b.append(")\n");
        } else if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            Adapter a = list.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) dump(a.getView(i, null, list), id, indent + "  ", b);
        } else if (v instanceof WebView) {
            b.append(indent).append('[').append(id).append("] (web page) ").append(((WebView) v).getUrl()).append('\n');
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t instanceof EditText)
                b.append(indent).append('[').append(id).append("] (field ").append(t.getHint()).append(") ").append(t.getText()).append('\n');
            else if (t.getText().length() > 0)
                b.append(indent).append('[').append(id).append("] ").append(t.getText()).append('\n');
        } else if (v instanceof ImageView && v.getId() != View.NO_ID) {
            b.append(indent).append('[').append(id).append("] (image)\n");
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), id, indent, b);
        }
    }

    /** Finds a view by id name, shown text or a field's hint in the top dialog, else the screen. */
    interface Found {
        boolean act(View v, AdapterView<?> list, int position);
    }

    boolean find(View v, String target, boolean byId, AdapterView<?> list, int position, Found f) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (byId ? idName(v, "").equals(target)
                : v instanceof TextView && (((TextView) v).getText().toString().trim().equalsIgnoreCase(target)
                        || v instanceof EditText && String.valueOf(((TextView) v).getHint()).equalsIgnoreCase(target))) {
            if (f.act(v, list, position)) return true;
        }
        if (v instanceof AdapterView && !(v instanceof Spinner)) {
            AdapterView<?> l = (AdapterView<?>) v;
            for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++)
                if (find(l.getAdapter().getView(i, null, l), target, byId, l, i, f)) return true;
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                if (find(g.getChildAt(i), target, byId, list, position, f)) return true;
        }
        return false;
    }

    /** A view id wins over a shown text; an open dialog takes its screen's taps until it is closed. */
    void find(String target, Found f) {
        List<Dialog> open = dialogs();
        View root = !open.isEmpty() ? open.get(open.size() - 1).getWindow().getDecorView()
                : stack.isEmpty() ? null : top().getWindow().getDecorView();
        for (boolean byId : new boolean[] {true, false})
            if (root != null && find(root, target, byId, null, -1, f)) return;
        throw new IllegalArgumentException("nothing on the screen is called " + target);
    }

    /** Taps the first match that reacts to a tap (itself or a parent), else the first match. */
    public void tap(String target) throws Exception {
        try {
            find(target, (v, list, position) -> click(v, list, position, true));
        } catch (IllegalArgumentException e) {
            find(target, (v, list, position) -> click(v, list, position, false));
        }
        settle();
    }

    boolean click(View v, AdapterView<?> list, int position, boolean onlyReacting) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            // performClick skips touch dispatch, so touch listeners and pressed states that a
            // finger would trigger never run.
            if (c.isClickable() && c.hasOnClickListeners()) return c.performClick() || true;
            if (list != null && c.getParent() == null) break;
        }
        if (list != null) return list.performItemClick(v.getRootView(), position, list.getAdapter().getItemId(position)) || true;
        return !onlyReacting && (v.performClick() || true);
    }

    public void type(String target, String text) throws Exception {
        find(target, (v, list, position) -> {
            if (v instanceof Spinner) {
                Spinner s = (Spinner) v;
                for (int i = 0; i < s.getCount(); i++)
                    if (String.valueOf(s.getItemAtPosition(i)).equalsIgnoreCase(text)) {
                        s.setSelection(i);
                        if (s.getOnItemSelectedListener() != null)
                            s.getOnItemSelectedListener().onItemSelected(s, s.getSelectedView(), i, s.getItemIdAtPosition(i));
                        return true;
                    }
                throw new IllegalArgumentException(target + " has no choice " + text);
            }
            ((TextView) v).setText(text);
            return true;
        });
        settle();
    }

    public void back() throws Exception {
        List<Dialog> open = dialogs();
        // A device's Back leaves a non-cancelable dialog open; cancel() here closes any dialog.
        if (!open.isEmpty()) open.get(open.size() - 1).cancel();
        else if (!stack.isEmpty()) top().onBackPressed();
        settle();
    }

    /** Opens the home screen with a notification's extras, as tapping a pushed notification does. */
    public void notify(String type, String message, int moduleId, int salonId) throws Exception {
        // Nothing reaches a notification shade; SpaHome opens at once on top of the stack, as one
        // more screen.
        Intent i = new Intent().setClassName(app, app.getPackageName() + ".SpaHome")
                .putExtra("type", type).putExtra("message", message);
        if (moduleId != 0) i.putExtra("module_id", moduleId);
        if (salonId != 0) i.putExtra("salon_id", salonId);
        open(i, -1);
        settle();
    }

    void command(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "tap": tap(line.trim().substring(4).trim()); break;
            case "type": type(w[1], line.trim().split("\\s+", 3).length > 2 ? line.trim().split("\\s+", 3)[2] : ""); break;
            case "back": back(); break;
            case "notify": {
                int end = w.length, ids[] = new int[2], n = 0;
                while (n < 2 && end > 3 && w[end - 1].matches("\\d+")) ids[n++] = Integer.parseInt(w[--end]);
                String msg = String.join(" ", java.util.Arrays.copyOfRange(w, 2, end));
                notify(w[1], msg, n == 2 ? ids[1] : ids[0], n == 2 ? ids[0] : 0);
                break;
            }
            default: throw new IllegalArgumentException("commands: tap <id or text>, type <id> <text>, back, notify <type> <message> [module_id] [salon_id], quit");
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            Phone p = new Phone();
            p.start();
            System.out.print(p.screen());
            p.settle();
            System.out.print(p.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
                if (line.trim().isEmpty()) continue;
                System.out.println("> " + line.trim());
                try {
                    p.command(line);
                } catch (IllegalArgumentException e) {
                    System.out.println("?? " + e.getMessage());
                }
                System.out.print(p.screen());
            }
        }
    }

    public static void main(String[] args) {
        Result r = new JUnitCore().run(Session.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
