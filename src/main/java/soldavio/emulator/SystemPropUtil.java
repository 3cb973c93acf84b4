/*
 * Helpers for the emulator check: one reads a system property by reflection, the other captures a
 * shell command's output. Both turn any failure into null, so callers only need to test for null.
 */
package soldavio.emulator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * Reads system properties (android.os.SystemProperties through reflection) and runs shell
 * commands for the emulator check.
 */
public class SystemPropUtil {

    public static class SystemPropHolder {
        /**
         * The nested holder creates the instance on first access to INSTANCE; JVM class
         * initialization makes this lazy and thread-safe.
         */
        public static final SystemPropUtil INSTANCE = new SystemPropUtil();
    }

    public String getProp(String name) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            String value = (String) get.invoke(null, name);
            // An empty property counts as missing, so "" is never returned.
            return (value == null || value.isEmpty()) ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Output of the command, or null when it cannot run.
     */
    public String execCommand(String command) {
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // Standard output is drained before waitFor so a full pipe cannot stall the process
            // while we wait. Each line gets a newline, so lines "a" and "b" give "a\nb\n", and no
            // output gives "".
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            process.waitFor();
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success and on failure alike, closing the reader and destroying the process
            // so neither is left open.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {
            }
            if (process != null) {
                process.destroy();
            }
        }
    }
}
