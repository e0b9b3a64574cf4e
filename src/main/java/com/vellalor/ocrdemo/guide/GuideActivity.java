/*
 * Runs a five-screen guide shown before hand-held ID card capture and then hands off to the OCR
 * SDK. The screens are guideLayout1 to guideLayout5, tracked by currentStep 0 to 4. Forward
 * buttons move one screen on. The close buttons and stepGoBack1 return to the first screen, and
 * the other stepGoBack buttons return one screen. On the first visit to a screen, as recorded in
 * PreferencesUtils, a three-second countdown on the shared handler runs before that screen's
 * button turns blue and is enabled; on later visits it is enabled at once. onCreate must set the
 * layout and read the intent extras before initViews binds the views, and clicks only work after
 * that.
 */
package com.vellalor.ocrdemo.guide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellalor.ocrdemo.R;
import com.vellalor.ocrdemo.guide.guideanim.GuideAnimUtil;
import com.vellalor.ocrdemo.ocr.manager.OcrSDKManager;
import com.vellalor.ocrdemo.ocr.util.PreferencesUtils;

import app.scanner.StringTable;

/**
 * Acts as the single click listener for every button it binds, so onClick tells them apart by view
 * id.
 */
public class GuideActivity extends Activity implements View.OnClickListener{
    /**
     * Shared by the countdown and by every GuideAnimUtil call, which receive it as an argument; it
     * is created with the activity, so its posts run on the main thread.
     */
    private final Handler handler = new Handler();
    /**
     * Holds the one countdown that may be pending; startCountdown replaces it, and the close and
     * back branches remove it.
     */
    private Runnable countdownRunnable;
    /**
     * Seconds left in the running countdown: startCountdown sets it to 3, and it is decremented
     * once per tick.
     */
    private int countdown;
    private final int maxCount = 3;
    /**
     * Index of the visible screen, 0 to 4, matching guideLayout1 to guideLayout5; the countdown
     * reads it on each tick to choose which button to update.
     */
    private int currentStep = 0;
    /**
     * Only one of these is visible at a time: resetGuideViews hides all five and each caller then
     * shows one.
     */
    View guideLayout1,guideLayout2,guideLayout3,guideLayout4,guideLayout5;
    TextView zhuyiButton,step1Button,step2Button,step3Button,step4Button;
    LinearLayout goBackButton,closeButton1,closeButton2,closeButton3,closeButton4;
    //步骤1，步骤2
    ImageView topCircle,bottomCircle,redImg;
    ImageView stepGoBack1,stepGoBack2,stepGoBack3,stepGoBack4;
    ImageView step2Hand,step2QingxieCard,step2QingxieLv,cardImg;

    //步骤3
    RelativeLayout handStep3Parent,handStep4Parent;
    ImageView handStep3,handStep3DirectionImg,handStep3VLine,handStep3Lv,handStep3HDirectionImg,handStep3HLine;

    //步骤4
    ImageView handStep4,handStep4VLine,handStep4DirectionImg,handStep4Lv,handStep4HLine,handStep4HDirectionImg;

    //标签
    TextView step1Label,step2Label,step3Label,step4Label;

    /**
     * Default card version taken from the string table; onCreate replaces it with an intent extra.
     * It chooses the image set, the step 3 and 4 texts and line views, and which capture method
     * runs at the end.
     */
    String cardVersion = StringTable.get(103897);

    /**
     * Starts as the default card version and is replaced in onCreate by a second intent extra.
     */
    String extraValue = cardVersion;

    // 开始倒计时注意的逻辑。
    private void startCountdown() {
        // Trace: the first run is posted at once and shows 3, then countdown becomes 2; the runs
        // at about 1 s and 2 s show 2 and 1. The fourth run, at about 3 s, sees 0, enables the
        // button and does not post again, so the countdown ends.
        countdown = 3;
        // Cancels any earlier countdown still pending, so two runnables never tick and edit
        // buttons together.
        handler.removeCallbacks(countdownRunnable);
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // currentStep is read again on every tick, so changing it while a countdown is
                // pending sends later updates to another screen's button. The close and back
                // branches remove the callback for this reason.
                if (countdown == 0) {
                    switch(currentStep){
                        case 0:
                            //存一下
                            PreferencesUtils.putString(StringTable.get(117199), StringTable.get(117200));
                            zhuyiButton.setText(getString(R.string.main_vc_title25));
                            zhuyiButton.setBackgroundResource(R.drawable.za_shape_blue_btn_bg);
                            zhuyiButton.setEnabled(true);
                            break;
                        case 1:
                            // Also reveals the back arrow, so leaving a screen backwards is
                            // offered only once its forward button is ready.
                            stepGoBack1.setVisibility(View.VISIBLE);
                            step1Button.setText(getResources().getString(R.string.guide_title1));
                            step1Button.setBackgroundResource(R.drawable.za_shape_blue_btn_bg);
                            step1Button.setEnabled(true);
                            break;
                        case 2:
                            stepGoBack2.setVisibility(View.VISIBLE);
                            step2Button.setText(getResources().getString(R.string.guide_title1));
                            step2Button.setBackgroundResource(R.drawable.za_shape_blue_btn_bg);
                            step2Button.setEnabled(true);
                            break;
                        case 3:
                            stepGoBack3.setVisibility(View.VISIBLE);
                            step3Button.setText(getResources().getString(R.string.guide_title1));
                            step3Button.setBackgroundResource(R.drawable.za_shape_blue_btn_bg);
                            step3Button.setEnabled(true);
                            break;
                        case 4:
                            stepGoBack4.setVisibility(View.VISIBLE);
                            step4Button.setText(getResources().getString(R.string.guide_four_title6));
                            step4Button.setBackgroundResource(R.drawable.za_shape_blue_btn_bg);
                            step4Button.setEnabled(true);
                            break;
                    }
                    handler.removeCallbacks(countdownRunnable);
                } else {
                    switch(currentStep){
                        case 0:
                            // Label text is the button title, a table string, the remaining
                            // seconds and another table string joined together.
                            zhuyiButton.setText(getString(R.string.main_vc_title25)+ StringTable.get(117202)+countdown+ StringTable.get(117201));
                            break;
                        case 1:
                            step1Button.setText(getResources().getString(R.string.guide_title1)+ StringTable.get(117202)+countdown+ StringTable.get(117201));
                            break;
                        case 2:
                            step2Button.setText(getResources().getString(R.string.guide_title1)+ StringTable.get(117202)+countdown+ StringTable.get(117201));
                            break;
                        case 3:
                            step3Button.setText(getResources().getString(R.string.guide_title1)+ StringTable.get(117202)+countdown+ StringTable.get(117201));
                            break;
                        case 4:
                            step4Button.setText(getResources().getString(R.string.guide_four_title6)+ StringTable.get(117202)+countdown+ StringTable.get(117201));
                            break;
                    }
                    // Reposts itself one second later; this is the only place a tick schedules the
                    // next.
                    handler.postDelayed(this, 1000);
                }
                // Runs after the text update, so the value shown is the one before the decrement,
                // and the 0 test succeeds on the fourth run.
                countdown--;
            }
        };
        handler.post(countdownRunnable);
    }

    /**
     * Returns every screen to a blank state: it hides all five layouts and all animated views and
     * clears their animations. Callers then show exactly one layout and restart only that screen's
     * animation, so nothing from the previous screen keeps running on view.
     */
    private void resetGuideViews(){
        guideLayout1.setVisibility(View.GONE);
        guideLayout2.setVisibility(View.GONE);
        guideLayout3.setVisibility(View.GONE);
        guideLayout4.setVisibility(View.GONE);
        guideLayout5.setVisibility(View.GONE);

        // A card version equal to this table string selects the 2018 images; any other value
        // selects the 2003 set.
        if(cardVersion.equals(StringTable.get(103898))){
            cardImg.setImageResource(R.mipmap.za_hk_new_2018_btn);
            step2Hand.setImageResource(R.mipmap.za_hk_new_2018_guide3_left);
            step2QingxieCard.setImageResource(R.mipmap.za_hk_new_2018_qingxie_icon);

            handStep3.setImageResource(R.mipmap.za_hk_new_2018_handcard_bg);
            handStep4.setImageResource(R.mipmap.za_hk_new_2018_handcard_bg);
        }else {
            cardImg.setImageResource(R.mipmap.za_hk_new_2003_btn);
            step2Hand.setImageResource(R.mipmap.za_hk_new_2003_guide3_left);
            step2QingxieCard.setImageResource(R.mipmap.za_hk_new_2003_qingxie_icon);

            handStep3.setImageResource(R.mipmap.za_hk_new_2003_handcard_bg);
            handStep4.setImageResource(R.mipmap.za_hk_new_2003_handcard_bg);
        }
        // Left invisible here; the screen 1 branches of onClick make the circles visible again
        // before starting their alpha animation.
        topCircle.setVisibility(View.INVISIBLE);
        bottomCircle.setVisibility(View.INVISIBLE);
        redImg.setVisibility(View.INVISIBLE);

        topCircle.clearAnimation();
        bottomCircle.clearAnimation();
        redImg.clearAnimation();

        // The tilted card and its overlay start hidden; step2Anim receives them and drives their
        // display.
        step2QingxieCard.setVisibility(View.INVISIBLE);
        step2QingxieLv.setVisibility(View.INVISIBLE);
        step2QingxieLv.clearAnimation();

        //手部分
        handStep3HLine.setVisibility(View.INVISIBLE);
        handStep3HDirectionImg.setVisibility(View.INVISIBLE);

        // Vertical and horizontal guide views are both hidden because step 3 shows only one pair,
        // chosen by card version in onClick.
        handStep3Lv.setVisibility(View.INVISIBLE);
        handStep3DirectionImg.setVisibility(View.INVISIBLE);
        handStep3VLine.setVisibility(View.INVISIBLE);
        handStep3Lv.clearAnimation();
        handStep3Parent.clearAnimation();

        handStep4HLine.setVisibility(View.INVISIBLE);
        handStep4HDirectionImg.setVisibility(View.INVISIBLE);

        // Same reset for the step 4 screen as for step 3 above.
        handStep4Lv.setVisibility(View.INVISIBLE);
        handStep4DirectionImg.setVisibility(View.INVISIBLE);
        handStep4VLine.setVisibility(View.INVISIBLE);
        handStep4Lv.clearAnimation();
        handStep4Parent.clearAnimation();
    }

    /**
     * Binds every view and registers this activity as their click listener, so it needs
     * setContentView to have run. It then sets each forward button's starting state from its saved
     * preference flag.
     */
    private void initViews(){
        guideLayout1 = findViewById(R.id.guideLayout1);
        zhuyiButton = findViewById(R.id.zhuyi_btn);
        zhuyiButton.setOnClickListener(this);

        goBackButton = findViewById(R.id.goback);
        goBackButton.setOnClickListener(this);

        guideLayout2 = findViewById(R.id.guideLayout2);
        step1Button = findViewById(R.id.step1_btn);
        step1Button.setOnClickListener(this);

        closeButton1 = findViewById(R.id.closeBtn1);
        closeButton1.setOnClickListener(this);

        topCircle = findViewById(R.id.top_circle);
        bottomCircle = findViewById(R.id.bottom_circle);
        redImg = findViewById(R.id.red_img);
        stepGoBack1 = findViewById(R.id.step_goBack1);
        stepGoBack1.setOnClickListener(this);
        step1Label = findViewById(R.id.step1_guide_lable);
        // The table strings and three resource strings are joined and parsed by Html.fromHtml, so
        // any tags in the joined text become styled spans in the label.
        Spanned spanned = Html.fromHtml(StringTable.get(103899)+getResources().getString(R.string.guide_first_title1)+ StringTable.get(103900)+getResources().getString(R.string.guide_first_title2)+ StringTable.get(103901)+getResources().getString(R.string.guide_first_title3)+ StringTable.get(103902));
        step1Label.setText(spanned);

        guideLayout3 = findViewById(R.id.guideLayout3);
        step2Button = findViewById(R.id.step2_btn);
        step2Button.setOnClickListener(this);
        closeButton2 = findViewById(R.id.closeBtn2);
        closeButton2.setOnClickListener(this);

        stepGoBack2 = findViewById(R.id.step_goBack2);
        stepGoBack2.setOnClickListener(this);

        step2Hand = findViewById(R.id.step2_hand);
        step2QingxieCard = findViewById(R.id.step2_qingxie_card);
        step2QingxieLv = findViewById(R.id.step2_qingxie_lv);
        cardImg = findViewById(R.id.card_img);

        step2Label = findViewById(R.id.step2_guide_lable);

        guideLayout4 = findViewById(R.id.guideLayout4);
        step3Button = findViewById(R.id.step3_btn);
        step3Button.setOnClickListener(this);
        closeButton3 = findViewById(R.id.closeBtn3);
        closeButton3.setOnClickListener(this);

        stepGoBack3 = findViewById(R.id.step_goBack3);
        stepGoBack3.setOnClickListener(this);

        handStep3Parent = findViewById(R.id.hand_step3_parent);

        handStep3 = findViewById(R.id.hand_step3);
        handStep3DirectionImg = findViewById(R.id.hand_step3_za_hk_direction_img);
        handStep3VLine = findViewById(R.id.hand_step3_v_line);
        handStep3Lv = findViewById(R.id.hand_step3_lv);

        handStep3HDirectionImg = findViewById(R.id.hand_step3_za_hk_h_direction_img);
        handStep3HLine = findViewById(R.id.hand_step3_h_line);

        step3Label = findViewById(R.id.step3_guide_lable);

        guideLayout5 = findViewById(R.id.guideLayout5);
        step4Button = findViewById(R.id.step4_btn);
        step4Button.setOnClickListener(this);
        closeButton4 = findViewById(R.id.closeBtn4);
        closeButton4.setOnClickListener(this);

        stepGoBack4 = findViewById(R.id.step_goBack4);
        stepGoBack4.setOnClickListener(this);

        handStep4Parent = findViewById(R.id.hand_step4_parent);

        handStep4 = findViewById(R.id.hand_step4);
        handStep4DirectionImg = findViewById(R.id.hand_step4_za_hk_direction_img);
        handStep4VLine = findViewById(R.id.hand_step4_v_line);
        handStep4Lv = findViewById(R.id.hand_step4_lv);

        handStep4HDirectionImg = findViewById(R.id.hand_step4_za_hk_h_direction_img);
        handStep4HLine = findViewById(R.id.hand_step4_h_line);

        step4Label = findViewById(R.id.step4_guide_lable);

        // If the saved value equals the table value, the first screen counts as already seen and
        // its button is enabled at once; otherwise the countdown starts.
        String alreadyShowZyiGuided = PreferencesUtils.getString(StringTable.get(103903));

        if(StringTable.get(103904).equals(alreadyShowZyiGuided)){ //已经引导过
            zhuyiButton.setText(getString(R.string.main_vc_title25));
            zhuyiButton.setBackgroundResource(R.drawable.za_shape_blue_btn_bg);
            zhuyiButton.setEnabled(true);
        }else {
            // currentStep is still 0 here, so this countdown drives zhuyiButton.
            startCountdown();
        }

        // Steps 1 to 4 only get a restored state here; their countdowns start when onClick first
        // enters their screen.
        String alreadyShowStep1Guided = PreferencesUtils.getString(StringTable.get(103905));
        if(StringTable.get(103904).equals(alreadyShowStep1Guided)){ //已经引导过
            stepGoBack1.setVisibility(View.VISIBLE);
            step1Button.setText(getResources().getString(R.string.guide_title1));
            step1Button.setBackgroundResource(R.drawable.za_shape_blue_btn_bg);
            step1Button.setEnabled(true);
        }
        String alreadyShowStep2Guided = PreferencesUtils.getString(StringTable.get(103906));
        if(StringTable.get(103904).equals(alreadyShowStep2Guided)){ //已经引导过
            stepGoBack2.setVisibility(View.VISIBLE);
            step2Button.setText(getResources().getString(R.string.guide_title1));
            step2Button.setBackgroundResource(R.drawable.za_shape_blue_btn_bg);
            step2Button.setEnabled(true);
        }
        String alreadyShowStep3Guided = PreferencesUtils.getString(StringTable.get(103907));

        if(StringTable.get(103904).equals(alreadyShowStep3Guided)){ //已经引导过
            stepGoBack3.setVisibility(View.VISIBLE);
            step3Button.setText(getResources().getString(R.string.guide_title1));
            step3Button.setBackgroundResource(R.drawable.za_shape_blue_btn_bg);
            step3Button.setEnabled(true);
        }
        String alreadyShowStep4Guided = PreferencesUtils.getString(StringTable.get(103908));
        if(StringTable.get(103904).equals(alreadyShowStep4Guided)){ //已经引导过
            stepGoBack4.setVisibility(View.VISIBLE);
            step4Button.setText(getResources().getString(R.string.guide_four_title6));
            step4Button.setBackgroundResource(R.drawable.za_shape_blue_btn_bg);
            step4Button.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Each forward branch sets the next step, resets the views, shows the next layout and
        // starts its animation. It then checks that screen's preference flag: if the flag is unset
        // it saves it and starts the countdown, otherwise it enables the button directly.
        if (view.getId() == R.id.zhuyi_btn){

            // Must be set before startCountdown, because the runnable reads currentStep to pick
            // which button to update.
            currentStep = 1;
            resetGuideViews();
            guideLayout2.setVisibility(View.VISIBLE);

            topCircle.setVisibility(View.VISIBLE);
            bottomCircle.setVisibility(View.VISIBLE);
            // The top circle animation is also given redImg, while the bottom one gets null.
            GuideAnimUtil.playAlphaAnim(handler,topCircle,redImg);
            GuideAnimUtil.playAlphaAnim(handler,bottomCircle,null);

            String alreadyShowZyiGuided = PreferencesUtils.getString(StringTable.get(103910));
            if(!StringTable.get(103909).equals(alreadyShowZyiGuided)){//用户没有点击过
                //存一下
                PreferencesUtils.putString(StringTable.get(103910), StringTable.get(103909));
                startCountdown();
            }else {
                stepGoBack1.setVisibility(View.VISIBLE);
                step1Button.setText(getResources().getString(R.string.guide_title1));
                step1Button.setBackgroundResource(R.drawable.za_shape_blue_btn_bg);
                step1Button.setEnabled(true);
            }
        }else if (view.getId() == R.id.step1_btn){
            currentStep = 2;
            resetGuideViews();
            guideLayout3.setVisibility(View.VISIBLE);

            step2Hand.setVisibility(View.VISIBLE);
            // step2Hand is made visible here, while step2Anim receives the card and overlay views
            // hidden by resetGuideViews.
            GuideAnimUtil.step2Anim(this,handler,step2Hand,step2QingxieCard,step2QingxieLv);

            String alreadyShowStep1Guided = PreferencesUtils.getString(StringTable.get(103911));
            if(!StringTable.get(103909).equals(alreadyShowStep1Guided)){//用户没有点击过
                //存一下
                PreferencesUtils.putString(StringTable.get(103911), StringTable.get(103909));
                startCountdown();
            }else {
                stepGoBack2.setVisibility(View.VISIBLE);
                step2Button.setText(getResources().getString(R.string.guide_title1));
                step2Button.setBackgroundResource(R.drawable.za_shape_blue_btn_bg);
                step2Button.setEnabled(true);
            }
        }else if (view.getId() == R.id.step2_btn){
            currentStep = 3;
            resetGuideViews();
            guideLayout4.setVisibility(View.VISIBLE);

            handStep3.setVisibility(View.VISIBLE);
            // A matching card version shows the vertical line and direction image with
            // guide_three_title2. Any other version uses the horizontal pair with
            // guide_three_title5.
            if(cardVersion.equals(StringTable.get(103912))){
                step3Label.setText(Html.fromHtml(StringTable.get(103915)+ getResources().getString(R.string.guide_three_title1)+ StringTable.get(103914)+getResources().getString(R.string.guide_three_title2)+ StringTable.get(103913)));
                GuideAnimUtil.step3Anim(this,handler,handStep3,handStep3Parent,handStep3Lv,handStep3VLine,handStep3DirectionImg,3,cardVersion);

            }else {
                step3Label.setText(Html.fromHtml(StringTable.get(103915)+ getResources().getString(R.string.guide_three_title1)+ StringTable.get(103914)+getResources().getString(R.string.guide_three_title5)+ StringTable.get(103913)));
                GuideAnimUtil.step3Anim(this,handler,handStep3,handStep3Parent,handStep3Lv,handStep3HLine,handStep3HDirectionImg,3,cardVersion);
            }

            String alreadyShowStep2Guided = PreferencesUtils.getString(StringTable.get(103916));
            if(!StringTable.get(103909).equals(alreadyShowStep2Guided)){//用户没有点击过
                //存一下
                PreferencesUtils.putString(StringTable.get(103916), StringTable.get(103909));
                startCountdown();
            }else {
                stepGoBack3.setVisibility(View.VISIBLE);
                step3Button.setText(getResources().getString(R.string.guide_title1));
                step3Button.setBackgroundResource(R.drawable.za_shape_blue_btn_bg);
                step3Button.setEnabled(true);
            }
        } else if (view.getId() == R.id.step3_btn){
            currentStep = 4;
            resetGuideViews();
            guideLayout5.setVisibility(View.VISIBLE);

            handStep4.setVisibility(View.VISIBLE);
            // Same version choice as step 3, using guide_four_title2 or guide_four_title5 and the
            // step 4 line views.
            if(cardVersion.equals(StringTable.get(103912))){
                step4Label.setText(Html.fromHtml(StringTable.get(103915)+ getResources().getString(R.string.guide_four_title1)+ StringTable.get(103914)+getResources().getString(R.string.guide_four_title2)+ StringTable.get(103913)));
                GuideAnimUtil.step4Anim(this,handler,handStep4,handStep4Parent,handStep4Lv,handStep4VLine,handStep4DirectionImg,4,cardVersion);

            }else {
                step4Label.setText(Html.fromHtml(StringTable.get(103915)+ getResources().getString(R.string.guide_four_title1)+ StringTable.get(103914)+getResources().getString(R.string.guide_four_title5)+ StringTable.get(103913)));

                GuideAnimUtil.step4Anim(this,handler,handStep4,handStep4Parent,handStep4Lv,handStep4HLine,handStep4HDirectionImg,4,cardVersion);
            }

            String alreadyShowStep3Guided = PreferencesUtils.getString(StringTable.get(103917));
            if(!StringTable.get(103909).equals(alreadyShowStep3Guided)){ //用户没有点击过
                //存一下
                PreferencesUtils.putString(StringTable.get(103917), StringTable.get(103909));
                startCountdown();
            }else {
                stepGoBack4.setVisibility(View.VISIBLE);
                step4Button.setText(getResources().getString(R.string.guide_four_title6));
                step4Button.setBackgroundResource(R.drawable.za_shape_blue_btn_bg);
                step4Button.setEnabled(true);
            }
        } else if (view.getId() == R.id.step4_btn){
            // The final button starts the hand-held card capture through OcrSDKManager, the 2018
            // or 2003 method by card version, and then finishes this activity so the guide is not
            // left on the back stack.
            if(cardVersion.equals(StringTable.get(103912))){
                OcrSDKManager.getInstance().startHandIDCard2018(this,true,false, null);

            }else {
                OcrSDKManager.getInstance().startHandIDCard2003(this,true,false, null);
            }
            finish();
        }else if(view.getId() == R.id.goback){
            // Leaves the guide without starting any capture.
            finish();
        }else if(view.getId() == R.id.closeBtn1) {
            // Each close button returns to the first screen. Removing the callback stops a pending
            // tick from editing the button of the screen just left. The first screen's button
            // keeps whatever state it already had.
            currentStep = 0;
            resetGuideViews();
            handler.removeCallbacks(countdownRunnable);
            guideLayout1.setVisibility(View.VISIBLE);
        }else if(view.getId() == R.id.closeBtn2) {
            currentStep = 0;
            resetGuideViews();
            handler.removeCallbacks(countdownRunnable);
            guideLayout1.setVisibility(View.VISIBLE);
        }else if(view.getId() == R.id.closeBtn3) {
            currentStep = 0;
            resetGuideViews();
            handler.removeCallbacks(countdownRunnable);
            guideLayout1.setVisibility(View.VISIBLE);
        }else if(view.getId() == R.id.closeBtn4) {
            currentStep = 0;
            resetGuideViews();
            handler.removeCallbacks(countdownRunnable);
            guideLayout1.setVisibility(View.VISIBLE);
        }else if(view.getId() == R.id.step_goBack1) {//第一步的返回键
            currentStep = 0;
            resetGuideViews();
            handler.removeCallbacks(countdownRunnable);
            guideLayout1.setVisibility(View.VISIBLE);
        }else if(view.getId() == R.id.step_goBack2) {
            // Re-enters screen 1 and restarts its animation. There is no preference check and no
            // countdown, so step1Button keeps its current state.
            currentStep = 1;
            resetGuideViews();
            handler.removeCallbacks(countdownRunnable);
            guideLayout2.setVisibility(View.VISIBLE);

            topCircle.setVisibility(View.VISIBLE);
            bottomCircle.setVisibility(View.VISIBLE);
            GuideAnimUtil.playAlphaAnim(handler,topCircle,redImg);
            GuideAnimUtil.playAlphaAnim(handler,bottomCircle,null);
        }else if(view.getId() == R.id.step_goBack3) {
            // Re-enters screen 2 with its animation only; step2Button keeps its current state.
            currentStep = 2;
            resetGuideViews();
            handler.removeCallbacks(countdownRunnable);
            guideLayout3.setVisibility(View.VISIBLE);

            step2Hand.setVisibility(View.VISIBLE);
            GuideAnimUtil.step2Anim(this,handler,step2Hand,step2QingxieCard,step2QingxieLv);

        }else if(view.getId() == R.id.step_goBack4) {
            // Re-enters screen 3 with the same version-based line choice as the step2_btn branch.
            // step3Label is not set here, so it keeps the text from the last forward entry.
            currentStep = 3;
            resetGuideViews();
            handler.removeCallbacks(countdownRunnable);
            guideLayout4.setVisibility(View.VISIBLE);

            handStep3.setVisibility(View.VISIBLE);
            GuideAnimUtil.step3Anim(this,handler,handStep3,handStep3Parent,handStep3Lv,cardVersion.equals(StringTable.get(103912))?handStep3VLine:handStep3HLine,cardVersion.equals(StringTable.get(103912))?handStep3DirectionImg:handStep3HDirectionImg,3,cardVersion);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before initViews looks views up, and the intent
        // extras replace the field defaults before any click reads cardVersion.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_ocr);
        cardVersion = getIntent().getStringExtra(StringTable.get(103918));

        extraValue = getIntent().getStringExtra(StringTable.get(103919));
        initViews();
    }
}
