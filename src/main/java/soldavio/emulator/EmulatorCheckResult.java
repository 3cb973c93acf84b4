/*
 * Immutable pair of a check outcome code and the value it was based on, with a toString that
 * prints both for logging.
 */
package soldavio.emulator;

/**
 * One emulator check: result 0 = no value, 1 = emulator feature, 2 = device feature.
 */
public class EmulatorCheckResult {
    public final int result;
    public final String value;

    public EmulatorCheckResult(int result, String value) {
        this.result = result;
        this.value = value;
    }

    @Override
    public String toString() {
        return "EmulatorCheckResult{result=" + result + ", value=" + value + "}";
    }
}
