package cn.com.dorrario;

/**
 * A pipeline step that marks a DetectionSession when PRO is not available: the SDK mode the
 * server's sign answer set is not 1.
 */
public class ProAvailabilityChecker extends AbstractFeatureSource
{
  @Override
  public Object process(Object input)
  {
    // Any input that is not a DetectionSession throws ClassCastException here, outside the try
    // block.
    return checkAvailability((DetectionSession) input);
  }

  /**
   * Leaves resultCode untouched when available. Errors inside are printed, and the same session is
   * returned.
   */
  public DetectionSession checkAvailability(DetectionSession session)
  {
    try
    {
      if (!DeviceSession.getInstance().isSdkModeOn())
      {
        session.setResult(ResultCode.PRO_UNAVAILABLE);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return session;
  }
}
