/*
 * Holds integer result, prompt and error codes for a face liveness capture flow, grouped by the
 * section comments into capture outcomes, preload, network, action prompts, detection stages,
 * device and permission issues, and dialog choices. The nested CWLiveActionCode holds the liveness
 * action kinds. cwActionCodeByAction turns a single-bit action value into a numeric prompt code,
 * and getMessageByCode turns a numeric code into message text from StringTable, falling back to a
 * prefix plus the code. Both methods use numeric literals rather than the constants declared here.
 */
package cn.lansatec.libproject.code;

import app.scanner.StringTable;

/**
 *@Description 活体Code
 */
public class CwLiveCode {

    //================================ 采集sdk =============================

    /**
     * 成功
     */
    public static final int SUCCESS = 0;

    /**
     * 失败
     */
    public static final int FAIL = 0;

    /**
     * 返回上一界面
     */
    public static final int LIVE_CANCEL = 0;


    /**
     * 启动采集sdk取消
     * */
    public static final int LIVE_START_CANCEL = 0;


    /**
     * 重新开始采集
     */
    public static final int RESTART_LIVE = 0;

    /**
     * 采集sdk 成功并返回结果界面
     */
    public static final int SUCCESS_RESULT_PAGE_EXIT = 0;

    /**
     * 采集sdk 失败并返回结果界面
     */
    public static final int FAIL_RESULT_PAGE_EXIT = 0;

    /**
     * 采集sdk 失败并重新开始
     */
    public static final int FAIL_RESULT_PAGE_RESTART = 0;

    /**
     * 加密失败
     */
    public static final int FAIL_ENCRYPT_ERROR = 0;

    /**
     * 超出重试次数
     */
    public static final int FAIL_OUTOF_RETRY = 0;

    //================================ 预加载 =============================
    /**
     * 采集sdk 模型加载失败
     */
    public static final int LIVE_INIT_MODEL_FAIL = 0;
    /**
     * 采集sdk 其他初始化失败
     */
    public static final  int LIVE_INIT_OTHER_FAIL = 0;

    //================================ 网络 =============================
    public static final  int NETWORK_ERR = 0;
    //================================ 页面显示的action =================

    public static final  int ACTION_NOT_STANDARD_HEAD_UP = 0;

    /**
     * Every static final int here set from a constant expression is a compile-time constant, so
     * other classes copy its value in when they are compiled; after changing one, every class that
     * uses it must be rebuilt.
     */
    public static final  int ACTION_NOT_STANDARD_HEAD_DOWN = 0;

    public static final  int ACTION_NOT_STANDARD_HEAD_LEFT = 0;

    public static final  int ACTION_NOT_STANDARD_HEAD_RIGHT = 0;
    public static final  int ACTION_NOT_STANDARD_MOUTH = 0;

    public static final  int ACTION_NOT_STANDARD_NEED_HEAD_UP = 0;

    public static final  int ACTION_NOT_STANDARD_NEED_HEAD_DOWN = 0;
    public static final  int ACTION_NOT_STANDARD_NEED_HEAD_LEFT = 0;

    public static final  int ACTION_NOT_STANDARD_NEED_HEAD_RIGHT = 0;

    /**
     * As a static nested class it is initialised separately from CwLiveCode, so its own static
     * block runs on first use of CWLiveActionCode, not when the outer class loads.
     */
    public static class CWLiveActionCode {
        public static final int CW_FACE_LIVENESS_HEADPITCH = 0;
        public static final int CW_FACE_LIVENESS_HEAD_UP_DOWN = 0;
        public static final int CW_FACE_LIVENESS_HEADLEFT = 0;
        public static final int CW_FACE_LIVENESS_HEADRIGHT = 0;
        public static final int CW_FACE_LIVENESS_BLINK = 0;
        public static final int CW_FACE_LIVENESS_OPENMOUTH = 0;
        public static final int CW_FACE_LIVENESS_SHAKE = 0;
        public static final int CW_FACE_LIVENESS_HEADDOWN = 0;
        public static final int CW_FACE_LIVENESS_FACE_MOVE = 0;
        public static final int CW_FACE_LIVENESS_LIGHT = 0;
        public static final int CW_FACE_LIVENESS_PREPARE = 0;

        // registers this class with the string table
        static {
            StringTable.initClass(CWLiveActionCode.class, 1022);
        }
    }

    public static final int ACTION_NOT_STANDARD = 0;


    public static final int INIT_FAIL = 0;

    //================================ 算法 =============================
    /**
     * 检测到人脸
     * */
    public  static final int HAS_FACE = 0;

    /**
     * 'CW_FACE_QUALITY_MODEL_ERR' 质量模型错误
     * 'CW_FACE_DETECT_MODEL_ERR' 检测模型错误
     * 'CW_FACE_KEYPT_MODEL_ERR' 对齐模型错误
     * 'CW_USER_AUTH_ERR' 用户鉴权错误
     * 'CW_MESSAGE_ERR' SDK内部信令错误
     * 'CW_FACE_LIVENESS_MODEL_ERR' 活体模型错误
     * 'CW_FACE_UNAUTHORIZED_ERR' sdk授权错误
     * "CW_FACE_UNINITIALIZED_ERR" sdk初始化错误
     */
    public  static final int CW_FACE_QUALITY_MODEL_ERR = 0;
    public  static final int CW_FACE_DETECT_MODEL_ERR = 0;
    public  static final int CW_FACE_KEYPT_MODEL_ERR = 0;
    public  static final int CW_USER_AUTH_ERR = 0;
    public  static final int CW_MESSAGE_ERR = 0;
    public  static final int CW_FACE_LIVENESS_MODEL_ERR = 0;
    public  static final int CW_FACE_UNAUTHORIZED_ERR = 0;
    public  static final int CW_FACE_UNINITIALIZED_ERR = 0;

    /**
     * 未检测到人脸
     * */
    public  static final int NO_FACE = 0;

    /**
     * 多人脸
     * */
    public  static final int MULTIPLE_FACE = 0;

    /**
     * 换脸了
     */
    public  static final int CHANGE_FACE = 0;

    /**
     * 未对准
     * */
    public  static final int FACE_STAGE_NO_CENTER = 0;
    public  static final int FACE_STAGE_CENTER = 0;
    public  static final int FACE_STAGE_FRONTAL = 0;
    public  static final int FACE_STAGE_LEFT = 0;
    public  static final int FACE_STAGE_RIGHT = 0;
    public  static final int FACE_STAGE_TOP = 0;
    public  static final int FACE_STAGE_BOTTOM = 0;


    /**
     * 距离调整
     * */
    public  static final int FACE_STAGE_BIG = 0;
    public  static final int FACE_STAGE_SMALL = 0;

    /**
     * 晃动
     * */
    public  static final int FACE_STAGE_SHAKE = 0;

    /**
     * 人脸遮挡
     * */
    public  static final int CW_FACE_INFO_FACE_SHIELD = 0;

    /**
     * 光线暗
     * */
    public  static final int CW_FACE_INFO_TOO_DARK = 0;

    /**
     * 光线亮
     * */
    public  static final int CW_FACE_INFO_TOO_BRIGHT = 0;

    //================================ 其它设备 =============================

    /**
     * 相机权限
     * */
    public  static final int NOT_CAMERA_PERMISSION = 0;

    /**
     * 录音处理
     * */
    public  static final int NOT_AUDIO_RECOD_PERMISSION = 0;
    public static final int PACKAGE_NAME_NOT_SUPPORT = 0;

    public static final int UI_NOT_SUPPORT = 0;

    /**
     * 图片攻击
     * */
    public static final  int FACE_ATTACK = 0;

    /**
     * 其他攻击
     * */
    public static final  int OTHER_ATTACK = 0;


    /**
     * 劫持
     * */

    public static final int HIJACK = 0;


    /**
     *  UNSAFE_ENVIRONMENT
     * */
    public static final int UNSAFE_ENVIRONMENT = 0;


    public static final int FAIL_PAD_ROTATION = 0;

    // dialog 提示点击退出
    public static final int FAIL_DIALOG_EXIT = 0;

    // dialog 提示点击重新开始
    public static final int FAIL_DIALOG_RESTART = 0;

    // dialog 提示超时
    public static final int TIME_OUT = 0;

    // registers this class with the string table
    static {
        // Runs once during class initialisation, which Java completes before either static method
        // below can be entered.
        StringTable.initClass(CwLiveCode.class, 431);
    }


    /**
     * 将action转换成对应的code
     */
    public static int cwActionCodeByAction(int action) {
        // Each case is one bit value (1, 2, 4, 8, 16, 32, 64, 256, 512, 1024). Zero, 128, and any
        // value with two or more bits set match no case. For example action 16 returns 600, action
        // 64 returns 603 and action 512 returns 606.
        switch (action) {
            case 1:
                return 607;
            case 2:
                return 604;
            case 4:
                return 605;
            case 8:
                return 601;
            case 16:
                return 600;
            case 32:
                return 609;
            case 256:
                return 608;
            case 64:
                return 603;
            case 512:
                return 606;
            case 1024:
                return 610;
            default:
                // Unmatched actions return 607, the same code as action 1, so the result alone
                // cannot tell action 1 from an unknown value.
                return 607;
        }
    }

    /**
     * Looks up text only for codes 20007–20012, 748–753, 700–746 and 618; code 747 and every other
     * value fall to the default.
     */
    public static String getMessageByCode(int code) {

        String value = "";

        switch (code) {
            // In this block the string index drops by one per code: 20007 uses 11974 and 20012
            // uses 11969.
            case 20007:
                value =  StringTable.get(11974);
                break;
            case 20008:
                value = StringTable.get(11973);
                break;
            case 20009:
                value = StringTable.get(11972);
                break;
            case 20010:
                value = StringTable.get(11971);
                break;
            case 20011:
                value = StringTable.get(11970);
                break;
            case 20012:
                value = StringTable.get(11969);
                break;
            // Codes 748–753 use indices 11968 down to 11963, one below the 20007–20012 run.
            case 748:
                value = StringTable.get(11968);
                break;
            case 749:
                value = StringTable.get(11967);
                break;
            case 750:
                value = StringTable.get(11966);
                break;
            case 751:
                value = StringTable.get(11965);
                break;
            case 752:
                value = StringTable.get(11964);
                break;
            case 753:
                value = StringTable.get(11963);
                break;
            // From 700 to 746 the index is 11962 minus the offset from 700. For example, 705 gives
            // 11962 − 5 = 11957 and 746 gives 11916.
            case 700:
                value = StringTable.get(11962);
                break;
            case 701:
                value = StringTable.get(11961);
                break;
            case 702:
                value = StringTable.get(11960);
                break;
            case 703:
                value = StringTable.get(11959);
                break;
            case 704:
                value = StringTable.get(11958);
                break;
            case 705:
                value = StringTable.get(11957);
                break;
            case 706:
                value = StringTable.get(11956);
                break;
            case 707:
                value = StringTable.get(11955);
                break;
            case 708:
                value =  StringTable.get(11954);
                break;
            case 709:
                value = StringTable.get(11953);
                break;
            case 710:
                value = StringTable.get(11952);
                break;
            case 711:
                value = StringTable.get(11951);
                break;
            case 712:
                value = StringTable.get(11950);
                break;
            case 713:
                value = StringTable.get(11949);
                break;
            case 714:
                value = StringTable.get(11948);
                break;
            case 715:
                value = StringTable.get(11947);
                break;
            case 716:
                value = StringTable.get(11946);
                break;
            case 717:
                value = StringTable.get(11945);
                break;
            case 718:
                value = StringTable.get(11944);
                break;
            case 719:
                value = StringTable.get(11943);
                break;
            case 720:
                value = StringTable.get(11942);
                break;
            case 721:
                value = StringTable.get(11941);
                break;
            case 722:
                value = StringTable.get(11940);
                break;
            case 723:
                value = StringTable.get(11939);
                break;
            case 724:
                value = StringTable.get(11938);
                break;
            case 725:
                value = StringTable.get(11937);
                break;
            case 726:
                value = StringTable.get(11936);
                break;
            case 727:
                value = StringTable.get(11935);
                break;
            case 728:
                value = StringTable.get(11934);
                break;
            case 729:
                value = StringTable.get(11933);
                break;
            case 730:
                value = StringTable.get(11932);
                break;
            case 731:
                value = StringTable.get(11931);
                break;
            case 732:
                value = StringTable.get(11930);
                break;
            case 733:
                value = StringTable.get(11929);
                break;
            case 734:
                value = StringTable.get(11928);
                break;
            case 735:
                value = StringTable.get(11927);
                break;
            case 736:
                value = StringTable.get(11926);
                break;
            case 737:
                value = StringTable.get(11925);
                break;
            case 738:
                value = StringTable.get(11924);
                break;
            case 739:
                value = StringTable.get(11923);
                break;
            case 740:
                value = StringTable.get(11922);
                break;
            case 741:
                value = StringTable.get(11921);
                break;
            case 742:
                value = StringTable.get(11920);
                break;
            case 743:
                value = StringTable.get(11919);
                break;
            case 744:
                value = StringTable.get(11918);
                break;
            case 745:
                value = StringTable.get(11917);
                break;
            case 746:
                value = StringTable.get(11916);
                break;
            // This case returns directly instead of assigning value and breaking, which yields the
            // same result.
            case 618:
                return StringTable.get(11975);
            default:
                // The int is appended in decimal after the looked-up text, so code 999 adds "999"
                // and a negative code keeps its minus sign.
                value = StringTable.get(11915) + code;
        }

        return value;
    }
}
