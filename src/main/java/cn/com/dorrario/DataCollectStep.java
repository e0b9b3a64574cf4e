package cn.com.dorrario;

/**
 * ORIGINAL-mode collection step: collects the same parameters as the NORMAL mode.
 */
public class DataCollectStep extends InfoCollector {
}
