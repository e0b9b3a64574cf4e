/*
 * Holds the names of the action and liveness configuration parameters as interface constants,
 * grouped by a CWActionConfigParam_ or CWLivenessConfigParam_ prefix. Every constant is written as
 * null, and the last field initializer, begin$, passes this interface to StringTable.load while
 * the interface is being initialized. Because null is not a compile-time constant expression, a
 * caller reading any of these fields triggers that initialization first, so begin$ has already run
 * by the time the caller sees a value.
 */
package cn.lansatec.sdk.entity.live;

import app.scanner.StringTable;

public interface FaceParam {
   /**
    * Interface fields are implicitly public static final; their order among themselves does not
    * matter, but all of them must stay declared before begin$.
    */
   String CWActionConfigParam_anti_hijacking = null;
   String CWActionConfigParam_compress_level = null;
   String CWActionConfigParam_save_picture_for_back_end = null;
   String CWActionConfigParam_detection_global_mode = null;
   String CWActionConfigParam_face_missing_interval = null;
   String CWActionConfigParam_maxFaceNumPerImg = null;
   String CWActionConfigParam_light_width_ratio = null;
   String CWActionConfigParam_perfmonLevel = null;
   String CWActionConfigParam_liveness_quality_op = null;
   String CWActionConfigParam_quality_detection_quality_op = null;
   String CWActionConfigParam_impl_config = null;
   String CWActionConfigParam_maximum_message_size = null;
   String CWLivenessConfigParam_sunglass = null;
   String CWLivenessConfigParam_mask = null;
   String CWLivenessConfigParam_occlusion = null;
   String CWLivenessConfigParam_attack_op = null;
   String CWLivenessConfigParam_max_face = null;
   String CWLivenessConfigParam_min_face = null;
   String CWLivenessConfigParam_flow_thres = null;
   String CWLivenessConfigParam_texture_thres = null;
   String CWLivenessConfigParam_border_thres = null;
   String CWLivenessConfigParam_clarity_thres = null;
   String CWLivenessConfigParam_mask_thres = null;
   String CWLivenessConfigParam_texture3d_thres = null;
   String CWLivenessConfigParam_mask3d_thres = null;
   String CWLivenessConfigParam_occ_thres = null;
   String CWLivenessConfigParam_card_thres = null;
   String CWLivenessConfigParam_max_brightness = null;
   String CWLivenessConfigParam_min_brightness = null;
   String CWLivenessConfigParam_strict_action = null;
   String CWLivenessConfigParam_headyaw_max_thres = null;
   String CWLivenessConfigParam_stable = null;
   String CWLivenessConfigParam_mask_attack_thres = null;
   String CWLivenessConfigParam_paper_thres = null;
   String CWLivenessConfigParam_spooflevel = null;
   String CWLivenessConfigParam_zero_action = null;
   String CWLivenessConfigParam_top_margin = null;
   String CWLivenessConfigParam_bottom_margin = null;
   String CWLivenessConfigParam_left_margin = null;
   String CWLivenessConfigParam_right_margin = null;
   String CWLivenessConfigParam_yaw_thres = null;
   String CWLivenessConfigParam_pitch_thres = null;
   String CWLivenessConfigParam_roll_thres = null;
   // Declared after the constants so it runs once they have been initialized
   boolean begin$ = begin$();

   /**
    * Static so it can serve as an interface field initializer; the returned true exists only so
    * the call can sit in a field declaration.
    */
   static boolean begin$() {
      StringTable.load(FaceParam.class, 147);
      return true;
   }
}
