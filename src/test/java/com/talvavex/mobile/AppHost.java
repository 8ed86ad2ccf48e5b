package com.talvavex.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.Utility.SessionManager;

import panel.PanelServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would, under Robolectric, against the panel stand-in: launches the
 * manifest's launcher activity, keeps the main looper running in real time, follows each activity
 * the app starts and prints the screen after each step. Steps come from -Dsteps, separated by ';':
 * type:ID:TEXT, click:ID, longclick:ID, item:ID:POS, longitem:ID:POS, select:ID:POS (move the focus onto a list row), itemclick:ID:POS:CHILD_ID (a view in a list row),
 * dialogtype:N:TEXT (the n-th text box of the dialog), dialogpick:TEXT (a spinner entry or radio button of the dialog), key:CODE, dialog:positive|negative|neutral,
 * wait:MS, back, start:CLASS[:NAME=VALUE,...] (int, boolean or string extras; a value @LIST or @LIST/CATEGORY_ID
 * puts the session's channel list getLIST(), or its channels of that category, e.g. channels=@NewRadioChannelList/11).
 * Not part of the test run: the README's start command runs it; the tests drive the app through it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private PanelServer server;
    private CharSequence lastToast;
    private final java.util.List<Intent> outside = new java.util.ArrayList<>();

    @Test
    public void run() throws Exception {
        startServer(Integer.parseInt(System.getProperty("port", "8089")));
        launch();
        print();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("> " + step.trim());
                step(step.trim());
                print();
            }
        }
    }

    /** Starts the panel stand-in and points the database setting at it. */
    public PanelServer startServer(int port) throws Exception {
        resetStatics();
        server = new PanelServer(port, Paths.get("stubs/panel-data.json")).start();
        System.setProperty("firebase.database.url", server.getBaseUrl());
        System.setProperty("weather.url", server.getBaseUrl() + "weather/");
        return server;
    }

    public PanelServer server() {
        return server;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Launches the launcher activity and lets the start run for a while. */
    public Activity launch() {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // A TV remote drives the screens: no touch mode, so lists keep their selection.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(main);
        idle(3000);
        return current();
    }

    /** The start with a stored user, through the sign-in screen, up to the phone main screen. */
    public Activity startLoggedIn(String user) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("RESUME", 0)
                .edit().putString("USERNAME", user).commit();
        launch();
        if (!idleUntil(() -> current().getClass().getSimpleName().equals("FacebookLogin"), 15000)) {
            throw new AssertionError("no sign-in screen:\n" + screen());
        }
        step("click:facebook_login_button");
        return current();
    }

    /** The intents the app started for other apps, in order. */
    public java.util.List<Intent> startedOutside() {
        return outside;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    public void step(String step) throws Exception {
        String[] part = step.split(":", 3);
        Activity activity = current();
        switch (part[0]) {
            case "type":
                ((EditText) view(part[1])).setText(part[2]);
                break;
            case "click":
                view(part[1]).performClick();
                break;
            case "longclick":
                view(part[1]).performLongClick();
                break;
            case "item":
            case "longitem":
                AdapterView<?> list = (AdapterView<?>) view(part[1]);
                int position = Integer.parseInt(part[2]);
                View item = list.getAdapter().getView(position, null, list);
                if (part[0].equals("item")) {
                    list.performItemClick(item, position, list.getItemIdAtPosition(position));
                } else {
                    list.getOnItemLongClickListener().onItemLongClick(list, item, position, list.getItemIdAtPosition(position));
                }
                break;
            case "select":
                AdapterView<?> focused = (AdapterView<?>) view(part[1]);
                int selected = Integer.parseInt(part[2]);
                focused.requestFocus();
                focused.setSelection(selected);
                if (focused.getOnItemSelectedListener() != null) {
                    focused.getOnItemSelectedListener().onItemSelected(focused,
                            focused.getAdapter().getView(selected, null, focused), selected, focused.getItemIdAtPosition(selected));
                }
                break;
            case "itemclick":
                String[] at = part[2].split(":");
                AdapterView<?> rows = (AdapterView<?>) view(part[1]);
                View row = rows.getAdapter().getView(Integer.parseInt(at[0]), null, rows);
                row.findViewById(current().getResources().getIdentifier(at[1], "id", current().getPackageName())).performClick();
                break;
            case "dialogtype":
                java.util.List<EditText> boxes = new java.util.ArrayList<>();
                editTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), boxes);
                boxes.get(Integer.parseInt(part[1])).setText(part[2]);
                break;
            case "dialogpick":
                pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), part[1]);
                break;
            case "key":
                // A key name (DPAD_UP, 4 for the digit) or, for remote keys without a name, the code.
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + part[1]);
                code = code == KeyEvent.KEYCODE_UNKNOWN ? Integer.parseInt(part[1]) : code;
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            case "dialog":
                int which = part[1].equals("positive") ? Dialog.BUTTON_POSITIVE
                        : part[1].equals("negative") ? Dialog.BUTTON_NEGATIVE : Dialog.BUTTON_NEUTRAL;
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
                break;
            case "wait":
                idle(Long.parseLong(part[1]));
                return;
            case "back":
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "start":
                Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                        part[1].startsWith(".") ? "com.talvavex.mobile" + part[1] : part[1]));
                if (part.length > 2) {
                    for (String extra : part[2].split(",")) {
                        String[] pair = extra.split("=", 2);
                        if (pair[1].startsWith("@")) {
                            intent.putExtra(pair[0], sessionList(pair[1].substring(1)));
                        } else if (pair[1].matches("-?\\d+")) {
                            intent.putExtra(pair[0], Integer.parseInt(pair[1]));
                        } else if (pair[1].equals("true") || pair[1].equals("false")) {
                            intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
                        } else {
                            intent.putExtra(pair[0], pair[1]);
                        }
                    }
                }
                start(intent);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        idle(1500);
    }

    /** Runs the main looper in real time for ms, following started and finished activities. */
    public void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Idles in real time until the condition holds, for at most timeoutMs. */
    public boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(50);
        }
        return true;
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("started outside the app: " + next);
                outside.add(next);
            } else {
                start(next);
            }
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().resume();
            }
        }
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().isFinishing()) {
                controller.destroy();
            }
        }
        stack.removeIf(controller -> controller.get().isDestroyed());
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.peek().pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            if (!stack.isEmpty()) {
                stack.peek().stop();
            }
            stack.push(controller);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A channel list of the session by its getter's name, "NAME" or "NAME/CATEGORY_ID" for one category. */
    static java.util.ArrayList<channelModel> sessionList(String spec) throws Exception {
        String[] part = spec.split("/");
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        java.util.ArrayList<channelModel> list = new java.util.ArrayList<>();
        for (Object item : (java.util.List<?>) SessionManager.class.getMethod("get" + part[0]).invoke(session)) {
            if (part.length == 1 || ((channelModel) item).getCategory_id() == Integer.parseInt(part[1])) {
                list.add((channelModel) item);
            }
        }
        return list;
    }

    public View view(String idName) {
        int id = current().getResources().getIdentifier(idName, "id", current().getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : current().findViewById(id);
    }

    /** The current screen: activity, visible views' ids and texts, list items, dialog and toast. */
    public String screen() {
        StringBuilder out = new StringBuilder("== " + current().getClass().getSimpleName() + "\n");
        describe(current().getWindow().getDecorView(), out, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && ownedByCurrent(dialog)) {
            out.append("  [dialog] ");
            if (dialog instanceof AlertDialog) {
                out.append(shadowOf((AlertDialog) dialog).getTitle()).append(" | ")
                        .append(shadowOf((AlertDialog) dialog).getMessage()).append("\n");
            }
            describe(dialog.getWindow().getDecorView(), out, "    ");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            out.append("  [toast] ").append(toast).append("\n");
        }
        lastToast = toast;
        return out.toString();
    }

    public void print() {
        System.out.print(screen());
    }

    private void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() > 0 ? name(view.getId()) : null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(name == null ? "-" : name).append(": ").append(((TextView) view).getText()).append("\n");
        } else if (name != null && !(view instanceof ViewGroup)) {
            out.append(indent).append(name).append("\n");
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            ListAdapter adapter = (ListAdapter) ((AdapterView<?>) view).getAdapter();
            out.append(indent).append(name).append(" (").append(adapter.getCount()).append(" items)\n");
            for (int i = 0; i < adapter.getCount(); i++) {
                StringBuilder item = new StringBuilder();
                texts(adapter.getView(i, null, (ViewGroup) view), item);
                out.append(indent).append("  ").append(i).append(": ").append(item.toString().trim()).append("\n");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void pick(View view, String text) {
        if (view instanceof android.widget.Spinner) {
            android.widget.Spinner spinner = (android.widget.Spinner) view;
            for (int i = 0; i < spinner.getCount(); i++) {
                if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                    spinner.setSelection(i);
                }
            }
        } else if (view instanceof android.widget.CompoundButton && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pick(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private boolean ownedByCurrent(Dialog dialog) {
        android.content.Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context == current();
    }

    private static void editTexts(View view, java.util.List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String name(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The app's singletons outlive a test in Robolectric's class loader: clear them so each run starts fresh. */
    static void resetStatics() throws Exception {
        String[][] fields = {
                {"com.talvavex.mobile.Utility.SessionManager", "instance"},
                {"com.talvavex.mobile.Utility.FavoritesHandler", "instance"},
                {"com.talvavex.mobile.Network.ServiceHandler", "instance"},
                {"com.talvavex.mobile.Activities.BaseActivity", "imageLoader"},
                {"com.talvavex.mobile.Activities.BaseActivity", "restartDatabaseReference"},
                {"com.facebook.AccessToken", "currentAccessToken"},
        };
        for (String[] field : fields) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        Class<?> base = Class.forName("com.talvavex.mobile.Activities.BaseActivity");
        base.getField("userName").set(null, "");
        base.getField("mainMessagesFetched").setBoolean(null, false);
        base.getField("accountInfoFetched").setBoolean(null, false);
    }
}
