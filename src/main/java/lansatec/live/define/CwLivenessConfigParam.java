/*
 * Declares the String keys that name liveness and action configuration parameters. Each field is
 * implicitly public, static and final, and callers read them directly as constants. Registering
 * the interface with StringTable happens through the initializer of the last field, because an
 * interface cannot hold a static block.
 */
package lansatec.live.define;

import app.scanner.StringTable;

/**
 * Keys of the liveness configuration parameters.
 */
public interface CwLivenessConfigParam {
        /**
         * Two key prefixes share this one interface: the CWActionConfigParam_ keys and the
         * CWLivenessConfigParam_ keys.
         */
        String CWActionConfigParam_detection_global_mode= null;

        String CWActionConfigParam_maxFaceNumPerImg=null;

        String CWActionConfigParam_perfmonLevel=null;

        String CWLivenessConfigParam_stable=null;

        String CWLivenessConfigParam_min_face=null;

        String CWLivenessConfigParam_max_face=null;

        String CWLivenessConfigParam_pitch_thres=null;

        String CWLivenessConfigParam_yaw_thres=null;

        String CWLivenessConfigParam_roll_thres=null;

        String CWLivenessConfigParam_flow_thres=null;

        String CWLivenessConfigParam_mask=null;

        String CWLivenessConfigParam_min_brightness=null;

        String CWLivenessConfigParam_max_brightness =null;

        String CWLivenessConfigParam_attack_op =null;

        String CWLivenessConfigParam_border_thres=null;

        String CWLivenessConfigParam_paper_thres=null;

        String CWLivenessConfigParam_card_thres=null;

        String CWLivenessConfigParam_clarity_thres =null;

        String CWLivenessConfigParam_texture_thres=null;

        String CWLivenessConfigParam_occ_thres=null;

        String CWLivenessConfigParam_mask_thres=null;

        String CWLivenessConfigParam_spooflevel=null;

        String CWLivenessConfigParam_texture3d_thres=null;

        String CWLivenessConfigParam_mask3d_thres=null;

        String CWLivenessConfigParam_left_margin = null;

        String CWLivenessConfigParam_top_margin = null;

        String CWLivenessConfigParam_right_margin= null;

        String CWLivenessConfigParam_bottom_margin = null;

        String CWLivenessConfigParam_mask_attack_thres=null;

        String CWLivenessConfigParam_headyaw_max_thres=null;

        String CWLivenessConfigParam_strict_action=null;

        String CWLivenessConfigParam_zero_action=null;

        String CWActionConfigParam_liveness_quality_op = null;

        String CWActionConfigParam_compress_level = null;

        String CWActionConfigParam_anti_hijacking = null;

        String CWActionConfigParam_save_picture_for_back_end = null;

        String CWActionConfigParam_quality_detection_quality_op = null;

        String CWActionConfigParam_face_missing_interval = null;
        /**
         * Exists so that the registration can run from a field initializer. It returns true only
         * to give the initialized field a value.
         */
        static boolean initialize() {
            StringTable.register(CwLivenessConfigParam.class, 941);
            return true;
        }

        /**
         * Fields are initialized in textual order, so this runs after every key above. null is not
         * a constant expression, so reading any key field initializes the interface, which calls
         * initialize() and registers it.
         */
        boolean initialized = initialize();
}
