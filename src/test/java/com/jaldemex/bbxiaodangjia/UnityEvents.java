package com.jaldemex.bbxiaodangjia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;

import com.branoza.Event;
import com.lordelin.sksmarteyefruits.SmartEyeFriuitsInterfaceUnity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.RecognitionServer;
import standin.UploadServer;

/**
 * The start command, not a test: launches the app and the two stand-in servers, then plays Unity's
 * part with the events file named by -Devents, a line each, its fields split by tabs:
 * <ul>
 * <li>an event id, then the event's JSON or nothing: Event.SendEvent;</li>
 * <li>package.Class.method, then its arguments: the call that Unity's AndroidJavaClass (static) or
 * AndroidJavaObject (one object of the class, made on first use) makes. Strings are taken as
 * written, int and boolean parsed, "@file" is the file's bytes for a byte[]; a Context, Activity or
 * Application parameter takes the running activity or its application and no field;</li>
 * <li>wait, seconds: the main looper runs that long, so that background answers arrive;</li>
 * <li>frame, image file: the picture goes as an NV21 frame to the open fruit camera's preview
 * callback.</li>
 * </ul>
 * Each answer is printed, as are the log, each message to Unity, each activity started and, at the
 * end, the files written to external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityEvents {
    private final Map<Class<?>, Object> objects = new HashMap<>();
    private Activity activity;

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        activity = GameHost.launch().get();
        RecognitionServer recognition = new RecognitionServer("example-key", "example-secret",
                System.getProperty("javax.net.ssl.trustStore"), System.getProperty("javax.net.ssl.trustStorePassword"));
        UploadServer upload = new UploadServer("ExampleUser[ExampleCompany]", "YOUR_PASSWORD");
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("events")), StandardCharsets.UTF_8)) {
                if (!line.isEmpty()) {
                    play(line);
                }
                Intent started = shadowOf(activity).getNextStartedActivity();
                if (started != null) {
                    System.out.println("started " + started);
                }
            }
        } finally {
            recognition.stop();
            upload.stop();
        }
        Path storage = Environment.getExternalStorageDirectory().toPath();
        try (Stream<Path> files = Files.walk(storage)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String content = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                System.out.println("file " + storage.relativize(file)
                        + (content.indexOf('\0') < 0 ? ":\n" + content : " (" + Files.size(file) + " bytes)"));
            }
        }
    }

    private void play(String line) throws Exception {
        String[] fields = line.split("\t", -1);
        if (fields[0].equals("wait")) {
            for (long i = 0; i < Double.parseDouble(fields[1]) * 10; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } else if (!fields[0].contains(".") && !fields[0].equals("frame")) {
            String answer = Event.SendEvent(fields[0], fields.length > 1 ? line.substring(fields[0].length() + 1) : "");
            System.out.println("SendEvent " + fields[0] + " -> " + answer);
        } else {
            String shown = line.replace('\t', ' ');
            try {
                System.out.println(shown + " -> " + (fields[0].equals("frame") ? frame(fields[1]) : call(fields)));
            } catch (InvocationTargetException e) {
                System.out.println(shown + " threw " + e.getCause());
            } catch (Exception e) {
                System.out.println(shown + " threw " + e);
            }
        }
    }

    private Object call(String[] fields) throws Exception {
        int dot = fields[0].lastIndexOf('.');
        Class<?> type = Class.forName(fields[0].substring(0, dot));
        List<Method> methods = new ArrayList<>();
        for (Method method : type.getMethods()) {
            if (method.getName().equals(fields[0].substring(dot + 1))) {
                methods.add(method);
            }
        }
        methods.sort(Comparator.comparing(method -> !Arrays.asList(method.getParameterTypes()).contains(byte[].class)));
        for (Method method : methods) {
            Object[] arguments = arguments(method.getParameterTypes(), fields);
            if (arguments != null) {
                Object target = null;
                if (!Modifier.isStatic(method.getModifiers())) {
                    target = objects.get(type);
                    if (target == null) {
                        target = type.getDeclaredConstructor().newInstance();
                        objects.put(type, target);
                    }
                }
                return method.invoke(target, arguments);
            }
        }
        throw new NoSuchMethodException(fields[0] + " for " + (fields.length - 1) + " arguments");
    }

    /** The arguments for a method with these parameters, or null when the fields don't fit them. */
    private Object[] arguments(Class<?>[] parameters, String[] fields) throws Exception {
        Object[] arguments = new Object[parameters.length];
        int field = 1;
        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i].isInstance(activity)) {
                arguments[i] = activity;
                continue;
            }
            if (parameters[i].isInstance(activity.getApplication())) {
                arguments[i] = activity.getApplication();
                continue;
            }
            if (field == fields.length) {
                return null;
            }
            String text = fields[field++];
            if (parameters[i] == String.class) {
                arguments[i] = text;
            } else if (parameters[i] == int.class && text.matches("-?\\d+")) {
                arguments[i] = Integer.valueOf(text);
            } else if (parameters[i] == boolean.class && text.matches("true|false")) {
                arguments[i] = Boolean.valueOf(text);
            } else if (parameters[i] == byte[].class && text.startsWith("@")) {
                arguments[i] = Files.readAllBytes(Paths.get(text.substring(1)));
            } else {
                return null;
            }
        }
        return field == fields.length ? arguments : null;
    }

    /** Hands the picture, as an NV21 frame at the preview size, to the open camera's preview callback. */
    private static String frame(String picture) {
        Camera camera = ReflectionHelpers.getStaticField(SmartEyeFriuitsInterfaceUnity.class, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(picture), size.width, size.height, true);
        int[] rgb = new int[size.width * size.height];
        bitmap.getPixels(rgb, 0, size.width, 0, 0, size.width, size.height);
        byte[] nv21 = new byte[rgb.length * 3 / 2];
        for (int i = 0; i < rgb.length; i++) {
            int r = (rgb[i] >> 16) & 0xff;
            int g = (rgb[i] >> 8) & 0xff;
            int b = rgb[i] & 0xff;
            nv21[i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
            if (i / size.width % 2 == 0 && i % size.width % 2 == 0) {
                int vu = rgb.length + i / size.width / 2 * size.width + i % size.width;
                nv21[vu] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                nv21[vu + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        return size.width + "x" + size.height;
    }
}
