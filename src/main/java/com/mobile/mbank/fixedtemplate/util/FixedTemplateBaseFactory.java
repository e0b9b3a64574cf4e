/*
 * Maps template names to adapter classes and builds adapter instances by reflection. It keeps one
 * registry for language type 1 and another for every other language type. A static initializer
 * fills both maps once, through init and then initEn. newTemplateAdapter is the public entry
 * point: it asks getAdapterClass for the class registered under the name in the map for the
 * current language, then hands that class to createAdapter. createAdapter substitutes
 * TemplateDefaultAdapter for a missing entry and invokes a (Context, String) constructor. The two
 * maps are the only shared state, and every lookup reads one of them.
 */
package com.mobile.mbank.fixedtemplate.util;

import android.content.Context;
import android.util.Log;

import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.adapter.TemplateDefaultAdapter;
import com.mobile.mbank.fixedtemplate.adapter.TemplateFixedAdapter;
import com.mobile.mbank.template.account.adapter.TemplateAccountAdapter;
import com.mobile.mbank.template.account.adapter.TemplateAccountNewAdapter;
import com.mobile.mbank.template.account.adapter.TemplateFinancialAccountAdapter;
import com.mobile.mbank.template.account.adapter.TemplateMyAccountAdapter;
import com.mobile.mbank.template.activity.adapter.TemplateActivityAdapter;
import com.mobile.mbank.template.banner.adapter.TemplateBannerCardAdapter;
import com.mobile.mbank.template.banner.adapter.TemplateBannerCascaderAdapter;
import com.mobile.mbank.template.banner.adapter.TemplateBannerFlatAdapter;
import com.mobile.mbank.template.banner.adapter.TemplateBannerScrollAdapter;
import com.mobile.mbank.template.bannergrid.bannergrid.TemplateBannerGridAdapter;
import com.mobile.mbank.template.bannergrid.bannergrid.V2TemplateBannerGridAdapter;
import com.mobile.mbank.template.bannergrid.bannergridbottom.TemplateBannerGridBottomAdapter;
import com.mobile.mbank.template.bannergrid.bannergridtop.TemplateBannerGridTopAdapter;
import com.mobile.mbank.template.card.adapter.TemplateCardAdapter;
import com.mobile.mbank.template.custom.bill.TemplateMyBillAdapter;
import com.mobile.mbank.template.custom.ftools.TemplateTools01Adapter;
import com.mobile.mbank.template.custom.gridcheck.TemplateGridCheckAdapter;
import com.mobile.mbank.template.custom.mygrid.TemplateMyGridAdapter;
import com.mobile.mbank.template.custom.myloans.TemplateMyLoansAdapter;
import com.mobile.mbank.template.custom.myservice.TemplateMyCommonServiceAdapter;
import com.mobile.mbank.template.custom.pay.TemplatePayAdapter;
import com.mobile.mbank.template.custom.specialservice.TemplateSpecialServiceAdapter;
import com.mobile.mbank.template.doublegrid.adapter.TemplateDoubleGridAdapter;
import com.mobile.mbank.template.grid.adapter.businessgrid.TemplateBusinessGridAdapter;
import com.mobile.mbank.template.grid.adapter.grid01.TemplateGrid01Adapter;
import com.mobile.mbank.template.grid.adapter.grid02.TemplateGrid02Adapter;
import com.mobile.mbank.template.grid.adapter.grid03.TemplateGrid03Adapter;
import com.mobile.mbank.template.hk.account.V3TemplateAccountCardAdapter;
import com.mobile.mbank.template.hk.account.V3TemplateAccountCardEnAdapter;
import com.mobile.mbank.template.hk.homebanner.V3TemplateBannerCardAdapter;
import com.mobile.mbank.template.hk.homebanner.V3TemplateBgCardAdapter;
import com.mobile.mbank.template.hk.homebanner.V3TemplateHomeBannerAdapter;
import com.mobile.mbank.template.hk.homebanner.V3TemplateVerticalBannerHKAdapter;
import com.mobile.mbank.template.hk.list.V3TemplateProductListAdapter;
import com.mobile.mbank.template.hk.menugrid.V3TemplateMenuGridLargeAdapter;
import com.mobile.mbank.template.hk.menugrid.V3TemplateMenuGridLargeEnAdapter;
import com.mobile.mbank.template.hk.menuhome.TemplateMenuHomeHKAdapter;
import com.mobile.mbank.template.hk.menuhome.TemplateMenuTransHKAdapter;
import com.mobile.mbank.template.hk.menuhome.V3TemplateHomeOpenBtnAdapter;
import com.mobile.mbank.template.hk.menuhome.V3TemplateHomeOpenBtnEnAdapter;
import com.mobile.mbank.template.hk.menuhome.V3TemplateSmallCardAdapter;
import com.mobile.mbank.template.hk.notice.V3TemplateNoticeAdapter;
import com.mobile.mbank.template.hk.openaccount.TemplateOpenAccountHKAdapter;
import com.mobile.mbank.template.hk.selections.TemplateSelectionsHKAdapter;
import com.mobile.mbank.template.hk.slide.V3TemplateHorListAdapter;
import com.mobile.mbank.template.hk.slide.V3TemplateHorListEnAdapter;
import com.mobile.mbank.template.hk.slide.V3TemplateVerListAdapter;
import com.mobile.mbank.template.hk.slide.V3TemplateVerListEnAdapter;
import com.mobile.mbank.template.hk.tab.V3TemplateProductTabAdapter;
import com.mobile.mbank.template.hk.transfertype.TemplateTransferTypeHKAdapter;
import com.mobile.mbank.template.imgtext.adapter.composite.TemplateImageTextLeftRightAdapter;
import com.mobile.mbank.template.imgtext.adapter.composite.TemplateImageTextLeftRightNewAdapter;
import com.mobile.mbank.template.imgtext.adapter.composite.TemplateImageTextTopBottomAdapter;
import com.mobile.mbank.template.imgtext.adapter.composite.TemplateImgTextCompositeAdapter;
import com.mobile.mbank.template.line.adapter.TemplateDividerSpaceAdapter;
import com.mobile.mbank.template.list.TemplateNormalAdapter;
import com.mobile.mbank.template.magiccube.adapter.TemplateMagicCubeAdapter;
import com.mobile.mbank.template.notice.adapter.one.TemplateNoticeOneAdapter;
import com.mobile.mbank.template.notice.adapter.two.TemplateNoticeTwoAdapter;
import com.mobile.mbank.template.order.adapter.TemplateOrderAdapter;
import com.mobile.mbank.template.product.adapter.list.TemplateProductListAdapter;
import com.mobile.mbank.template.product.adapter.one.TemplateProductOneAdapter;
import com.mobile.mbank.template.product.adapter.one.TemplateProductOneDGAdapter;
import com.mobile.mbank.template.product.adapter.slide.roundslide.TemplateProductSlideRoundAdapter;
import com.mobile.mbank.template.product.adapter.slide.roundslide.TemplateProductSlideRoundBlockAdapter;
import com.mobile.mbank.template.product.adapter.slide.slidedg.TemplateProductSlideDGAdapter;
import com.mobile.mbank.template.product.adapter.slide.slideone.TemplateProductSlideOneAdapter;
import com.mobile.mbank.template.product.adapter.slide.slidetwo.TemplateProductSlideTwoAdapter;
import com.mobile.mbank.template.product.adapter.tab.TemplateProductTabAdapter;
import com.mobile.mbank.template.product.adapter.three.TemplateProductThreeAdapter;
import com.mobile.mbank.template.product.adapter.two.TemplateFinanceTwoAdapter;
import com.mobile.mbank.template.product.adapter.v2.V2ProductDepositAdapter;
import com.mobile.mbank.template.product.adapter.v2.V2ProductFinanceAdapter;
import com.mobile.mbank.template.product.adapter.v2.V2ProductFundAdapter;
import com.mobile.mbank.template.product.adapter.v2.V2ProductInsuranceAdapter;
import com.mobile.mbank.template.reminder.adapter.TemplateImageReminderAdapter;
import com.mobile.mbank.template.slide.TemplateSlideTwoAdapter;
import com.mobile.mbank.template.space.adapter.TemplateWhiteSpaceAdapter;
import com.mobile.mbank.template.title.adapter.horizontal.TemplateTitleHorizontalAdapter;
import com.mobile.mbank.template.title.adapter.more.TemplateTitleMoreAdapter;
import com.mobile.mbank.template.title.adapter.vertical.TemplateTitleVerticalAdapter;
import com.mobile.mbank.template.viewflipper.adapter.TemplateViewFlipperAdapter;

import app.scanner.StringTable;

import java.util.HashMap;

/**
 * Every member is static, so all callers share the same two registries, and the first use of any
 * member runs the static initializer that fills them.
 */
public class FixedTemplateBaseFactory {
    /**
     * Registry used for every language type other than 1; keys are template names read from
     * StringTable and values are adapter classes. Several keys can share one class, as with the
     * two keys bound to TemplateGrid02Adapter.
     */
    private static final HashMap<String, Class<? extends FixedTemplateGroupAdapter>> adapterClasses = new HashMap();
    /**
     * Registry used only for language type 1. At each position it registers the same class as
     * adapterClasses, except at five positions where an En-suffixed variant replaces the default
     * class. Its keys come from a separate run of StringTable indexes.
     */
    private static final HashMap<String, Class<? extends FixedTemplateGroupAdapter>> adapterClassesEn = new HashMap();

    static {
        // init touches only adapterClasses and initEn touches only adapterClassesEn, so their
        // order does not change the contents. Both finish before any static method of this class
        // can run, because class initialization completes first.
        init();
        initEn();
    }

    /**
     * Chooses the registry from the language type on every call, so a language change takes effect
     * on the next lookup without rebuilding either map. Returns null when the name has no entry in
     * the chosen map; createAdapter turns that null into the default adapter.
     */
    protected static Class<? extends FixedTemplateGroupAdapter> getAdapterClass(String templateName) {
        // The language type is read fresh each time and is not cached in this class.
        int type = MultiLanguageUtil.getInstance().getLanguageType();
        // The debug message appends the numeric language type to a prefix taken from StringTable;
        // logging has no effect on which class is returned.
        String message = StringTable.get(37969) + type;
        Log.d(StringTable.get(37970), message);
        // Only the exact value 1 selects adapterClassesEn. For example, type 1 goes to the En map,
        // while types 0 and 2 both go to adapterClasses.
        return (type == 1 ? adapterClassesEn : adapterClasses).get(templateName);
    }

    /**
     * Builds one adapter for a resolved class and passes titles through unchanged as the
     * constructor's String argument. Returns null instead of throwing when construction fails, so
     * callers of newTemplateAdapter must handle a null result.
     */
    private static FixedTemplateGroupAdapter createAdapter(Class<? extends FixedTemplateGroupAdapter> clazz, Context mContext, String titles) {
        // A null class means the name had no entry in the selected registry. Falling back to
        // TemplateDefaultAdapter means an unknown name still yields an adapter unless construction
        // itself fails.
        if (clazz == null) {
            clazz = TemplateDefaultAdapter.class;
        }
        try {
            // Resolves the class again by its binary name; Class.forName with one argument loads
            // and initializes the class if needed, using this class's loader. The resolved Class
            // object is the one instantiated.
            Class cls = Class.forName(clazz.getName());
            // Requires a public constructor taking exactly (Context, String), because
            // getConstructor finds only public ones. A missing constructor raises
            // NoSuchMethodException, and a constructor that throws surfaces as
            // InvocationTargetException. A registered class that is not a
            // FixedTemplateGroupAdapter fails this cast with ClassCastException. All of these are
            // caught below.
            return (FixedTemplateGroupAdapter) cls.getConstructor(new Class[]{Context.class, String.class}).newInstance(new Object[]{mContext, titles});
        } catch (Exception e) {
            // Every failure is only printed as a stack trace and mapped to null. No fallback to
            // the default adapter is tried at this point.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills adapterClasses. It runs from the static initializer and, being public, can be called
     * again; each call re-puts the same pairs, replacing values for existing keys. The map is
     * never cleared, so entries are never removed.
     */
    public static void init() {
        try {
            // Each put reads its key from StringTable at the moment of the call, so the key set
            // depends on what StringTable returns when the class is initialized.
            adapterClasses.put(StringTable.get(37971), TemplateBannerGridAdapter.class);
            adapterClasses.put(StringTable.get(37972), V2TemplateBannerGridAdapter.class);
            adapterClasses.put(StringTable.get(37973), TemplateNoticeOneAdapter.class);
            adapterClasses.put(StringTable.get(37974), TemplateNoticeTwoAdapter.class);
            adapterClasses.put(StringTable.get(37975), TemplateViewFlipperAdapter.class);
            adapterClasses.put(StringTable.get(37976), TemplateBannerFlatAdapter.class);
            adapterClasses.put(StringTable.get(37977), TemplateProductSlideDGAdapter.class);
            adapterClasses.put(StringTable.get(37978), TemplateMagicCubeAdapter.class);
            adapterClasses.put(StringTable.get(37979), TemplateSpecialServiceAdapter.class);
            // Loads a class by a name read from StringTable rather than by a literal. The raw cast
            // means nothing here checks that it extends FixedTemplateGroupAdapter, so a mismatch
            // shows up only in createAdapter's cast. If the name cannot be found,
            // ClassNotFoundException jumps to the catch and every later put in this block is
            // skipped, while earlier entries stay in the map.
            adapterClasses.put(StringTable.get(37980), (Class) Class.forName(StringTable.get(37981)));
            adapterClasses.put(StringTable.get(37982), TemplateFinancialAccountAdapter.class);
            adapterClasses.put(StringTable.get(37983), TemplateAccountNewAdapter.class);
            adapterClasses.put(StringTable.get(37984), TemplateProductTabAdapter.class);
            adapterClasses.put(StringTable.get(37985), V2ProductFinanceAdapter.class);
            adapterClasses.put(StringTable.get(37986), V2ProductFundAdapter.class);
            adapterClasses.put(StringTable.get(37987), V2ProductInsuranceAdapter.class);
            adapterClasses.put(StringTable.get(37988), V2ProductDepositAdapter.class);
            adapterClasses.put(StringTable.get(37989), TemplateNormalAdapter.class);
            adapterClasses.put(StringTable.get(37990), TemplateBannerCardAdapter.class);
            adapterClasses.put(StringTable.get(37991), TemplateBannerCascaderAdapter.class);
            adapterClasses.put(StringTable.get(37992), TemplateBannerScrollAdapter.class);
            adapterClasses.put(StringTable.get(37993), TemplateSlideTwoAdapter.class);
            adapterClasses.put(StringTable.get(37994), TemplateGrid01Adapter.class);
            adapterClasses.put(StringTable.get(37995), TemplateGrid02Adapter.class);
            // A second key bound to TemplateGrid02Adapter. Each lookup still builds a fresh
            // instance, which receives whichever name was looked up as its String argument.
            adapterClasses.put(StringTable.get(37996), TemplateGrid02Adapter.class);
            adapterClasses.put(StringTable.get(37997), TemplateGrid03Adapter.class);
            adapterClasses.put(StringTable.get(37998), TemplateTitleVerticalAdapter.class);
            adapterClasses.put(StringTable.get(37999), TemplateTitleMoreAdapter.class);
            adapterClasses.put(StringTable.get(38000), TemplateDividerSpaceAdapter.class);
            adapterClasses.put(StringTable.get(38001), TemplateProductListAdapter.class);
            adapterClasses.put(StringTable.get(38002), TemplateProductOneAdapter.class);
            adapterClasses.put(StringTable.get(38003), TemplateFinanceTwoAdapter.class);
            adapterClasses.put(StringTable.get(38004), TemplateProductThreeAdapter.class);
            adapterClasses.put(StringTable.get(38005), TemplateProductSlideOneAdapter.class);
            adapterClasses.put(StringTable.get(38006), TemplateProductSlideTwoAdapter.class);
            adapterClasses.put(StringTable.get(38007), TemplateProductSlideRoundAdapter.class);
            adapterClasses.put(StringTable.get(38008), TemplateProductSlideRoundBlockAdapter.class);
            adapterClasses.put(StringTable.get(38009), TemplateProductOneDGAdapter.class);
            adapterClasses.put(StringTable.get(38010), TemplateImageTextLeftRightAdapter.class);
            adapterClasses.put(StringTable.get(38011), TemplateImageTextTopBottomAdapter.class);
            // Six consecutive keys share TemplateImgTextCompositeAdapter. The instances differ
            // only in the template name passed to the constructor.
            adapterClasses.put(StringTable.get(38012), TemplateImgTextCompositeAdapter.class);
            adapterClasses.put(StringTable.get(38013), TemplateImgTextCompositeAdapter.class);
            adapterClasses.put(StringTable.get(38014), TemplateImgTextCompositeAdapter.class);
            adapterClasses.put(StringTable.get(38015), TemplateImgTextCompositeAdapter.class);
            adapterClasses.put(StringTable.get(38016), TemplateImgTextCompositeAdapter.class);
            adapterClasses.put(StringTable.get(38017), TemplateImgTextCompositeAdapter.class);
            // The key is read before the static field access, and the put follows it, so the
            // adapter class is already initialized when it is registered.
            String reminderKey = StringTable.get(38018);
            // Reading the static field initializes the reminder adapter class.
            int viewType = TemplateImageReminderAdapter.viewType;
            adapterClasses.put(reminderKey, TemplateImageReminderAdapter.class);
            adapterClasses.put(StringTable.get(38019), TemplateBannerGridTopAdapter.class);
            adapterClasses.put(StringTable.get(38020), TemplateBannerGridBottomAdapter.class);
            adapterClasses.put(StringTable.get(38021), TemplateDoubleGridAdapter.class);
            adapterClasses.put(StringTable.get(38022), TemplateAccountAdapter.class);
            adapterClasses.put(StringTable.get(38023), TemplateMyAccountAdapter.class);
            adapterClasses.put(StringTable.get(38024), TemplateCardAdapter.class);
            adapterClasses.put(StringTable.get(38025), TemplateOrderAdapter.class);
            // TemplateDefaultAdapter is registered explicitly under two keys, besides being the
            // class createAdapter falls back to for names with no entry.
            adapterClasses.put(StringTable.get(38026), TemplateDefaultAdapter.class);
            adapterClasses.put(StringTable.get(38027), TemplateDefaultAdapter.class);
            // TemplateFixedAdapter is registered like any other entry; nothing in this class
            // treats it specially.
            adapterClasses.put(StringTable.get(38028), TemplateFixedAdapter.class);
            adapterClasses.put(StringTable.get(38029), TemplateActivityAdapter.class);
            adapterClasses.put(StringTable.get(38030), TemplateGridCheckAdapter.class);
            adapterClasses.put(StringTable.get(38031), TemplatePayAdapter.class);
            adapterClasses.put(StringTable.get(38032), TemplateMyGridAdapter.class);
            adapterClasses.put(StringTable.get(38033), TemplateMyBillAdapter.class);
            adapterClasses.put(StringTable.get(38034), TemplateMyLoansAdapter.class);
            // Another by-name load. If it fails, this entry and every entry after it in
            // adapterClasses are left out, including all the V3 adapters registered below.
            adapterClasses.put(StringTable.get(38035), (Class) Class.forName(StringTable.get(38036)));
            adapterClasses.put(StringTable.get(38037), TemplateMyCommonServiceAdapter.class);
            adapterClasses.put(StringTable.get(38038), TemplateBusinessGridAdapter.class);
            adapterClasses.put(StringTable.get(38039), TemplateImageTextLeftRightNewAdapter.class);
            adapterClasses.put(StringTable.get(38040), TemplateTools01Adapter.class);
            adapterClasses.put(StringTable.get(38041), TemplateWhiteSpaceAdapter.class);
            // Another by-name load. Failure here drops this key and all later ones, while the
            // my-loans and common-service entries above survive.
            adapterClasses.put(StringTable.get(38042), (Class) Class.forName(StringTable.get(38043)));
            adapterClasses.put(StringTable.get(38044), TemplateOpenAccountHKAdapter.class);
            adapterClasses.put(StringTable.get(38045), (Class) Class.forName(StringTable.get(38046)));
            adapterClasses.put(StringTable.get(38047), TemplateTransferTypeHKAdapter.class);
            adapterClasses.put(StringTable.get(38048), TemplateSelectionsHKAdapter.class);
            adapterClasses.put(StringTable.get(38049), TemplateMenuHomeHKAdapter.class);
            adapterClasses.put(StringTable.get(38050), TemplateMenuTransHKAdapter.class);
            // The fifth by-name load in this block. All of these share one try, so the first one
            // that fails decides where registration stops.
            adapterClasses.put(StringTable.get(38051), (Class) Class.forName(StringTable.get(38052)));
            adapterClasses.put(StringTable.get(38053), V3TemplateHomeOpenBtnAdapter.class);
            adapterClasses.put(StringTable.get(38054), V3TemplateMenuGridLargeAdapter.class);
            adapterClasses.put(StringTable.get(38055), TemplateTitleHorizontalAdapter.class);
            adapterClasses.put(StringTable.get(38056), V3TemplateSmallCardAdapter.class);
            adapterClasses.put(StringTable.get(38057), V3TemplateHorListAdapter.class);
            adapterClasses.put(StringTable.get(38058), V3TemplateVerListAdapter.class);
            adapterClasses.put(StringTable.get(38059), V3TemplateProductListAdapter.class);
            adapterClasses.put(StringTable.get(38060), V3TemplateProductTabAdapter.class);
            adapterClasses.put(StringTable.get(38061), V3TemplateAccountCardAdapter.class);
            adapterClasses.put(StringTable.get(38062), V3TemplateBannerCardAdapter.class);
            adapterClasses.put(StringTable.get(38063), V3TemplateVerticalBannerHKAdapter.class);
            adapterClasses.put(StringTable.get(38064), V3TemplateHomeBannerAdapter.class);
            adapterClasses.put(StringTable.get(38065), V3TemplateNoticeAdapter.class);
            // The last by-name load. If it fails, only this entry and the final
            // V3TemplateBgCardAdapter entry are lost.
            adapterClasses.put(StringTable.get(38066), (Class) Class.forName(StringTable.get(38067)));
            adapterClasses.put(StringTable.get(38068), V3TemplateBgCardAdapter.class);
        } catch (ClassNotFoundException e) {
            // The failure is printed and swallowed, so class initialization still succeeds. The
            // static initializer then goes on to initEn with adapterClasses only partly filled.
            e.printStackTrace();
        }
    }

    /**
     * Fills adapterClassesEn in the same order as init and with by-name loads at the same
     * positions, so the same stop-at-first-failure rule applies. It differs in reading keys from
     * its own StringTable indexes and in registering En variants at five positions.
     */
    public static void initEn() {
        try {
            // Keys for this map come from StringTable indexes that follow on from those used by
            // init; nothing here ties a key to its counterpart in the other map.
            adapterClassesEn.put(StringTable.get(38069), TemplateBannerGridAdapter.class);
            adapterClassesEn.put(StringTable.get(38070), V2TemplateBannerGridAdapter.class);
            adapterClassesEn.put(StringTable.get(38071), TemplateNoticeOneAdapter.class);
            adapterClassesEn.put(StringTable.get(38072), TemplateNoticeTwoAdapter.class);
            adapterClassesEn.put(StringTable.get(38073), TemplateViewFlipperAdapter.class);
            adapterClassesEn.put(StringTable.get(38074), TemplateBannerFlatAdapter.class);
            adapterClassesEn.put(StringTable.get(38075), TemplateProductSlideDGAdapter.class);
            adapterClassesEn.put(StringTable.get(38076), TemplateMagicCubeAdapter.class);
            adapterClassesEn.put(StringTable.get(38077), TemplateSpecialServiceAdapter.class);
            // The class name for this load is read from its own StringTable index, separate from
            // the index init uses at the same position.
            adapterClassesEn.put(StringTable.get(38078), (Class) Class.forName(StringTable.get(38079)));
            adapterClassesEn.put(StringTable.get(38080), TemplateFinancialAccountAdapter.class);
            adapterClassesEn.put(StringTable.get(38081), TemplateAccountNewAdapter.class);
            adapterClassesEn.put(StringTable.get(38082), TemplateProductTabAdapter.class);
            adapterClassesEn.put(StringTable.get(38083), V2ProductFinanceAdapter.class);
            adapterClassesEn.put(StringTable.get(38084), V2ProductFundAdapter.class);
            adapterClassesEn.put(StringTable.get(38085), V2ProductInsuranceAdapter.class);
            adapterClassesEn.put(StringTable.get(38086), V2ProductDepositAdapter.class);
            adapterClassesEn.put(StringTable.get(38087), TemplateNormalAdapter.class);
            adapterClassesEn.put(StringTable.get(38088), TemplateBannerCardAdapter.class);
            adapterClassesEn.put(StringTable.get(38089), TemplateBannerCascaderAdapter.class);
            adapterClassesEn.put(StringTable.get(38090), TemplateBannerScrollAdapter.class);
            adapterClassesEn.put(StringTable.get(38091), TemplateSlideTwoAdapter.class);
            adapterClassesEn.put(StringTable.get(38092), TemplateGrid01Adapter.class);
            adapterClassesEn.put(StringTable.get(38093), TemplateGrid02Adapter.class);
            adapterClassesEn.put(StringTable.get(38094), TemplateGrid02Adapter.class);
            adapterClassesEn.put(StringTable.get(38095), TemplateGrid03Adapter.class);
            adapterClassesEn.put(StringTable.get(38096), TemplateTitleVerticalAdapter.class);
            adapterClassesEn.put(StringTable.get(38097), TemplateTitleMoreAdapter.class);
            adapterClassesEn.put(StringTable.get(38098), TemplateDividerSpaceAdapter.class);
            adapterClassesEn.put(StringTable.get(38099), TemplateProductListAdapter.class);
            adapterClassesEn.put(StringTable.get(38100), TemplateProductOneAdapter.class);
            adapterClassesEn.put(StringTable.get(38101), TemplateFinanceTwoAdapter.class);
            adapterClassesEn.put(StringTable.get(38102), TemplateProductThreeAdapter.class);
            adapterClassesEn.put(StringTable.get(38103), TemplateProductSlideOneAdapter.class);
            adapterClassesEn.put(StringTable.get(38104), TemplateProductSlideTwoAdapter.class);
            adapterClassesEn.put(StringTable.get(38105), TemplateProductSlideRoundAdapter.class);
            adapterClassesEn.put(StringTable.get(38106), TemplateProductSlideRoundBlockAdapter.class);
            adapterClassesEn.put(StringTable.get(38107), TemplateProductOneDGAdapter.class);
            adapterClassesEn.put(StringTable.get(38108), TemplateImageTextLeftRightAdapter.class);
            adapterClassesEn.put(StringTable.get(38109), TemplateImageTextTopBottomAdapter.class);
            adapterClassesEn.put(StringTable.get(38110), TemplateImgTextCompositeAdapter.class);
            adapterClassesEn.put(StringTable.get(38111), TemplateImgTextCompositeAdapter.class);
            adapterClassesEn.put(StringTable.get(38112), TemplateImgTextCompositeAdapter.class);
            adapterClassesEn.put(StringTable.get(38113), TemplateImgTextCompositeAdapter.class);
            adapterClassesEn.put(StringTable.get(38114), TemplateImgTextCompositeAdapter.class);
            adapterClassesEn.put(StringTable.get(38115), TemplateImgTextCompositeAdapter.class);
            String reminderKey = StringTable.get(38116);
            // Reading the static field initializes the reminder adapter class.
            int viewType = TemplateImageReminderAdapter.viewType;
            adapterClassesEn.put(reminderKey, TemplateImageReminderAdapter.class);
            adapterClassesEn.put(StringTable.get(38117), TemplateBannerGridTopAdapter.class);
            adapterClassesEn.put(StringTable.get(38118), TemplateBannerGridBottomAdapter.class);
            adapterClassesEn.put(StringTable.get(38119), TemplateDoubleGridAdapter.class);
            adapterClassesEn.put(StringTable.get(38120), TemplateAccountAdapter.class);
            adapterClassesEn.put(StringTable.get(38121), TemplateMyAccountAdapter.class);
            adapterClassesEn.put(StringTable.get(38122), TemplateCardAdapter.class);
            adapterClassesEn.put(StringTable.get(38123), TemplateOrderAdapter.class);
            adapterClassesEn.put(StringTable.get(38124), TemplateDefaultAdapter.class);
            adapterClassesEn.put(StringTable.get(38125), TemplateDefaultAdapter.class);
            adapterClassesEn.put(StringTable.get(38126), TemplateFixedAdapter.class);
            adapterClassesEn.put(StringTable.get(38127), TemplateActivityAdapter.class);
            adapterClassesEn.put(StringTable.get(38128), TemplateGridCheckAdapter.class);
            adapterClassesEn.put(StringTable.get(38129), TemplatePayAdapter.class);
            adapterClassesEn.put(StringTable.get(38130), TemplateMyGridAdapter.class);
            adapterClassesEn.put(StringTable.get(38131), TemplateMyBillAdapter.class);
            adapterClassesEn.put(StringTable.get(38132), TemplateMyLoansAdapter.class);
            adapterClassesEn.put(StringTable.get(38133), (Class) Class.forName(StringTable.get(38134)));
            adapterClassesEn.put(StringTable.get(38135), TemplateMyCommonServiceAdapter.class);
            adapterClassesEn.put(StringTable.get(38136), TemplateBusinessGridAdapter.class);
            adapterClassesEn.put(StringTable.get(38137), TemplateImageTextLeftRightNewAdapter.class);
            adapterClassesEn.put(StringTable.get(38138), TemplateTools01Adapter.class);
            adapterClassesEn.put(StringTable.get(38139), TemplateWhiteSpaceAdapter.class);
            adapterClassesEn.put(StringTable.get(38140), (Class) Class.forName(StringTable.get(38141)));
            adapterClassesEn.put(StringTable.get(38142), TemplateOpenAccountHKAdapter.class);
            adapterClassesEn.put(StringTable.get(38143), (Class) Class.forName(StringTable.get(38144)));
            adapterClassesEn.put(StringTable.get(38145), TemplateTransferTypeHKAdapter.class);
            adapterClassesEn.put(StringTable.get(38146), TemplateSelectionsHKAdapter.class);
            adapterClassesEn.put(StringTable.get(38147), TemplateMenuHomeHKAdapter.class);
            adapterClassesEn.put(StringTable.get(38148), TemplateMenuTransHKAdapter.class);
            adapterClassesEn.put(StringTable.get(38149), (Class) Class.forName(StringTable.get(38150)));
            // First En-specific value. Where init registers V3TemplateHomeOpenBtnAdapter, this map
            // registers V3TemplateHomeOpenBtnEnAdapter, so language type 1 resolves this entry to
            // a different class.
            adapterClassesEn.put(StringTable.get(38151), V3TemplateHomeOpenBtnEnAdapter.class);
            // En variant of the large menu grid, taking the place of
            // V3TemplateMenuGridLargeAdapter.
            adapterClassesEn.put(StringTable.get(38152), V3TemplateMenuGridLargeEnAdapter.class);
            adapterClassesEn.put(StringTable.get(38153), TemplateTitleHorizontalAdapter.class);
            adapterClassesEn.put(StringTable.get(38154), V3TemplateSmallCardAdapter.class);
            // The horizontal and vertical list entries both switch to their En variants in this
            // map.
            adapterClassesEn.put(StringTable.get(38155), V3TemplateHorListEnAdapter.class);
            adapterClassesEn.put(StringTable.get(38156), V3TemplateVerListEnAdapter.class);
            adapterClassesEn.put(StringTable.get(38157), V3TemplateProductListAdapter.class);
            adapterClassesEn.put(StringTable.get(38158), V3TemplateProductTabAdapter.class);
            // The account card uses its En variant, the last of the five positions where the two
            // registries register different classes.
            adapterClassesEn.put(StringTable.get(38159), V3TemplateAccountCardEnAdapter.class);
            adapterClassesEn.put(StringTable.get(38160), V3TemplateBannerCardAdapter.class);
            adapterClassesEn.put(StringTable.get(38161), V3TemplateVerticalBannerHKAdapter.class);
            adapterClassesEn.put(StringTable.get(38162), V3TemplateHomeBannerAdapter.class);
            adapterClassesEn.put(StringTable.get(38163), V3TemplateNoticeAdapter.class);
            adapterClassesEn.put(StringTable.get(38164), (Class) Class.forName(StringTable.get(38165)));
            adapterClassesEn.put(StringTable.get(38166), V3TemplateBgCardAdapter.class);
        } catch (ClassNotFoundException e) {
            // As in init, the failure is printed and swallowed. A missing class leaves
            // adapterClassesEn partly filled, but class initialization still completes and lookups
            // still run against whatever was registered.
            e.printStackTrace();
        }
    }

    /**
     * Public entry point. For example, with language type 1 and a name absent from
     * adapterClassesEn, getAdapterClass returns null. createAdapter then swaps in
     * TemplateDefaultAdapter and calls its constructor with mContext and templateName. The result
     * is null only when reflective construction fails.
     */
    public static FixedTemplateGroupAdapter newTemplateAdapter(Context mContext, String templateName) {
        // templateName serves twice, first as the registry key and then as the constructor's
        // String argument, which createAdapter receives as titles.
        return createAdapter(getAdapterClass(templateName), mContext, templateName);
    }
}
