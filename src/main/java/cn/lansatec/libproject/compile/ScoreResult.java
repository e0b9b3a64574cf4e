package cn.lansatec.libproject.compile;

/**
 * A float in- or out-parameter of the detector (threshold, score).
 */
public class ScoreResult {
    private float score;

    public ScoreResult() {
    }

    public ScoreResult(float score) {
        this.score = score;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
