package ui.refresh.motion;

public class RangeIntEvaluator implements RefreshLayout.IntEvaluator {

    // Interpolates linearly from fromValue to toValue while factor moves from min to max.
    @Override
    public int evaluate(int fromValue, int toValue, int fraction, int factor, int min, int max) {
        // Checked first, so min equal to max never divides by zero.
        if (factor >= max) {
            return toValue;
        } else if (factor > min) {
            // E.g. 0 to 100, min 10, max 30, factor 20 gives 50.
            return (int) (fromValue + (factor - min) * 1.0f / (max - min) * (toValue - fromValue));
        } else {
            return fromValue;
        }
    }
}
