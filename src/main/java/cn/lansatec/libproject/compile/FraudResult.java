package cn.lansatec.libproject.compile;

/**
 * Outcome of the screen-recapture check; null until the engine answers.
 */
public class FraudResult {
    public Boolean passed;

    public void setResult(Boolean passed) {
        this.passed = passed;
    }
}
