/*
 * Builds a fixed-order list of H5PluginConfig records once, when the class is initialized, and
 * exposes it through the public static field bizPluginList. Each record is made from values looked
 * up with StringTable.get by integer key; most records use a four-argument constructor, and a few
 * use a five-argument form whose last argument is a literal false. The list is filled by the
 * initializer block of an anonymous LinkedList subclass, so the adds run one after another in
 * source order. Some records are added only when H5Utils or InsideUtils report a matching runtime
 * state. Those checks are read at that single moment and never again.
 */
package com.alipay.mobile.nebulaconfig.util;

import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.InsideUtils;

import app.scanner.StringTable;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds only static state and defines no methods, so other code reaches the data solely through
 * bizPluginList. Because the field is neither final nor wrapped, other code may add to, remove
 * from or replace the list after it is built, and any such change is seen by every later reader of
 * the field.
 */
public class H5BizPluginList {
    /** 
     * H5 Biz inner Plugin List
     */
    static public List<H5PluginConfig> bizPluginList = new LinkedList<H5PluginConfig>() {
        {
            // Each add here sits in the instance initializer of the anonymous LinkedList subclass.
            // That initializer runs while the static field is being assigned, so the list is
            // already full when the field first becomes visible. The StringTable.get calls are
            // resolved at that moment and their results go straight into the constructor. This is
            // the only entry with first key 91621.
            add(new H5PluginConfig(StringTable.get(91621), StringTable.get(91622), StringTable.get(91623), StringTable.get(91624)));

            // Consecutive entries that share a first key form a visual group, such as these two
            // with 91625 and the same third key 91627. The list itself keeps no grouping, only
            // insertion order, so moving a line changes that entry's position for every consumer
            // that iterates the list.
            add(new H5PluginConfig(StringTable.get(91625), StringTable.get(91626), StringTable.get(91627), StringTable.get(91628)));
            add(new H5PluginConfig(StringTable.get(91625), StringTable.get(91629), StringTable.get(91627), StringTable.get(91630)));

            // The four entries keyed by 91631 use third keys 91623, 91635, 91627 and 91623 in
            // turn. Every four-argument entry in this list takes one of those three keys as its
            // third argument. Only the five-argument entries pass anything else there.
            add(new H5PluginConfig(StringTable.get(91631), StringTable.get(91632), StringTable.get(91623), StringTable.get(91633)));
            add(new H5PluginConfig(StringTable.get(91631), StringTable.get(91634), StringTable.get(91635), StringTable.get(91636)));
            add(new H5PluginConfig(StringTable.get(91631), StringTable.get(91637), StringTable.get(91627), StringTable.get(91638)));
            add(new H5PluginConfig(StringTable.get(91631), StringTable.get(91639), StringTable.get(91623), StringTable.get(91640)));

            // A long run of entries with first key 91641 starts here. The run is broken by two
            // entries with other first keys and continues past the first runtime checks. More
            // 91641 entries turn up later, both inside guarded blocks and singly, so a search for
            // the key is the dependable way to find them all.
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91642), StringTable.get(91623), StringTable.get(91643)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91644), StringTable.get(91623), StringTable.get(91645)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91646), StringTable.get(91635), StringTable.get(91647)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91648), StringTable.get(91635), StringTable.get(91649)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91650), StringTable.get(91623), StringTable.get(91651)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91652), StringTable.get(91623), StringTable.get(91653)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91654), StringTable.get(91623), StringTable.get(91655)));
            // Passes 91643 as its fourth key, the same key used by the entry at the head of this
            // run. LinkedList accepts both, so both configs stay in the list; nothing here checks
            // for or removes repeated values.
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91656), StringTable.get(91623), StringTable.get(91643)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91657), StringTable.get(91627), StringTable.get(91658)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91659), StringTable.get(91623), StringTable.get(91660)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91661), StringTable.get(91623), StringTable.get(91662)));

            // The condition guards only the single add beneath it, since the if has no braces; a
            // second statement indented under it would run unconditionally. getInsideType() is
            // called here during class initialization. When it returns MPAAS, this entry is left
            // out and every later entry sits one index earlier.
            if(InsideUtils.getInsideType() != InsideUtils.InsideType.MPAAS)
                add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91663), StringTable.get(91623), StringTable.get(91664)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91665), StringTable.get(91623), StringTable.get(91666)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91667),  StringTable.get(91623), StringTable.get(91668)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91669),  StringTable.get(91627), StringTable.get(91670)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91671),  StringTable.get(91623), StringTable.get(91672)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91673),  StringTable.get(91627), StringTable.get(91674)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91675),  StringTable.get(91623), StringTable.get(91676)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91677),  StringTable.get(91627), StringTable.get(91678)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91679),  StringTable.get(91623), StringTable.get(91680)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91681),  StringTable.get(91623), StringTable.get(91682)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91683),  StringTable.get(91627), StringTable.get(91684)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91685),  StringTable.get(91623), StringTable.get(91686)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91687),  StringTable.get(91635), StringTable.get(91688)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91689),  StringTable.get(91635), StringTable.get(91690)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91691),  StringTable.get(91635), StringTable.get(91692)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91693),  StringTable.get(91627), StringTable.get(91694)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91695),  StringTable.get(91623), StringTable.get(91696)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91697),  StringTable.get(91623), StringTable.get(91698)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91699),  StringTable.get(91627), StringTable.get(91700)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91701),  StringTable.get(91627), StringTable.get(91702)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91703),  StringTable.get(91623), StringTable.get(91704)));

            // Two entries with first keys 91705 and 91708, each used only here, sit inside the
            // 91641 run, which resumes right after them. Their place matters only through
            // insertion order, since this class never sorts the list.
            add(new H5PluginConfig(StringTable.get(91705), StringTable.get(91706),  StringTable.get(91623), StringTable.get(91707)));
            add(new H5PluginConfig(StringTable.get(91708), StringTable.get(91709),  StringTable.get(91623), StringTable.get(91710)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91711),  StringTable.get(91627), StringTable.get(91712)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91713),  StringTable.get(91623), StringTable.get(91714)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91715),  StringTable.get(91627), StringTable.get(91716)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91717),  StringTable.get(91627), StringTable.get(91718)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91719),  StringTable.get(91627), StringTable.get(91720)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91721),  StringTable.get(91627), StringTable.get(91722)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91723),  StringTable.get(91627), StringTable.get(91724)));
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91725),  StringTable.get(91627), StringTable.get(91726)));
            // First key 91631 reappears here, well apart from its four entries near the top. The
            // list keeps this record at this position rather than beside them, because adds are
            // never reordered.
            add(new H5PluginConfig(StringTable.get(91631), StringTable.get(91727),  StringTable.get(91627), StringTable.get(91728)));

            // A second, separate call to getInsideType() guards only the one add beneath it. Each
            // non-MPAAS entry depends solely on the result of its own call. Both calls are made
            // during the same initialization pass.
            if (InsideUtils.getInsideType() != InsideUtils.InsideType.MPAAS)
                add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91729),  StringTable.get(91627), StringTable.get(91730)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91731),  StringTable.get(91627), StringTable.get(91732)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91733),  StringTable.get(91627), StringTable.get(91734)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91735),  StringTable.get(91627), StringTable.get(91736)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91737),  StringTable.get(91627), StringTable.get(91738)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91739),  StringTable.get(91627), StringTable.get(91740)));

            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91741),  StringTable.get(91627), StringTable.get(91742)));


            // First key 91743 appears here for the first time. It recurs four more times in the
            // mixed-key stretch further down, never in two adjacent adds.
            add(new H5PluginConfig(StringTable.get(91743), StringTable.get(91744), StringTable.get(91623), StringTable.get(91745)));

            // Three entries use first key 91746: this unconditional one, one added only in the
            // main process and one added only when the debuggable check passes. In a
            // non-debuggable, non-main process only this one is present.
            add(new H5PluginConfig(StringTable.get(91746), StringTable.get(91747), StringTable.get(91623), StringTable.get(91748)));

            // 仅支持主进程
            if (H5Utils.isMainProcess()) {
                // H5Utils.isMainProcess() is checked once, when the class initializes in a given
                // process. A process whose check fails never gets this entry, because nothing in
                // this class rebuilds the list later.
                add(new H5PluginConfig(StringTable.get(91746), StringTable.get(91749), StringTable.get(91623), StringTable.get(91750)));
            }

            // The debuggable flag is computed from whatever H5Utils.getContext() returns at
            // initialization time, and both adds inside the braces depend on that one result. With
            // the main-process entry above, up to three entries can be missing. For example, in a
            // non-main, non-debuggable process every entry after this block sits three positions
            // earlier than in a debuggable main process, other checks being equal.
            if (H5Utils.isDebuggable(H5Utils.getContext())) {
                add(new H5PluginConfig(StringTable.get(91751), StringTable.get(91752),  StringTable.get(91635), StringTable.get(91753)));
                add(new H5PluginConfig(StringTable.get(91746), StringTable.get(91754),  StringTable.get(91627), StringTable.get(91755)));
            }

             // Four 91641 entries are added when InsideUtils.isInside() returns true; the block
             // uses braces, so all four share the one check. The third of them passes fourth key
             // 91756, which a later unconditional entry also passes. That key can therefore appear
             // in the list even when this block adds nothing.
             if(InsideUtils.isInside()) {
                 add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91757),  StringTable.get(91627), StringTable.get(91758)));
                 add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91759),  StringTable.get(91627), StringTable.get(91760)));
                 add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91761),  StringTable.get(91627), StringTable.get(91756)));
                 add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91762),  StringTable.get(91623), StringTable.get(91763)));
            }

            // Reads the InsideUtils.INSIDE_TYPE field directly rather than calling getInsideType()
            // as the earlier MPAAS checks do. It tests for equality, so it selects the case those
            // checks exclude. When both forms yield MPAAS, this entry is added and the two guarded
            // non-MPAAS entries are left out.
            if (InsideUtils.INSIDE_TYPE == InsideUtils.InsideType.MPAAS) {
                add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91764), StringTable.get(91627), StringTable.get(91765)));
            }

            // Five unconditional entries keyed by 91766 start here. Only the second of them uses
            // third key 91627; the rest use 91623.
            add(new H5PluginConfig(StringTable.get(91766), StringTable.get(91767),  StringTable.get(91623), StringTable.get(91768)));

            add(new H5PluginConfig(StringTable.get(91766), StringTable.get(91769), StringTable.get(91627), StringTable.get(91770)));

            add(new H5PluginConfig(StringTable.get(91766), StringTable.get(91771),  StringTable.get(91623), StringTable.get(91772)));

            add(new H5PluginConfig(StringTable.get(91766), StringTable.get(91773),  StringTable.get(91623), StringTable.get(91774)));

            add(new H5PluginConfig(StringTable.get(91766), StringTable.get(91775),  StringTable.get(91623), StringTable.get(91776)));

            // Entries with first key 91777 start here. Their run is interrupted by one
            // five-argument entry and later interleaved with 91808 entries, so this key's records
            // are not contiguous in the list.
            add(new H5PluginConfig(StringTable.get(91777), StringTable.get(91778),  StringTable.get(91623), StringTable.get(91779)));

            add(new H5PluginConfig(StringTable.get(91777), StringTable.get(91780),  StringTable.get(91623), StringTable.get(91781)));

            add(new H5PluginConfig(StringTable.get(91777), StringTable.get(91782),  StringTable.get(91635), StringTable.get(91783)));

            add(new H5PluginConfig(StringTable.get(91777), StringTable.get(91784),  StringTable.get(91635), StringTable.get(91785)));

            add(new H5PluginConfig(StringTable.get(91777), StringTable.get(91786),  StringTable.get(91627), StringTable.get(91787)));

            add(new H5PluginConfig(StringTable.get(91777), StringTable.get(91788),  StringTable.get(91627), StringTable.get(91789)));

            add(new H5PluginConfig(StringTable.get(91777), StringTable.get(91790),  StringTable.get(91635), StringTable.get(91791)));

            add(new H5PluginConfig(StringTable.get(91777), StringTable.get(91792),  StringTable.get(91635), StringTable.get(91793)));

            // The first of six entries built with the five-argument constructor, each passing a
            // literal false as the last argument. Each of these six uses a first key and a third
            // key that no other entry uses. In contrast, every four-argument entry draws its third
            // key from the shared set of three.
            add(new H5PluginConfig(StringTable.get(91794), StringTable.get(91795),  StringTable.get(91796), StringTable.get(91797), false));

            add(new H5PluginConfig(StringTable.get(91777), StringTable.get(91798),  StringTable.get(91627), StringTable.get(91799)));

            add(new H5PluginConfig(StringTable.get(91777), StringTable.get(91800),  StringTable.get(91627), StringTable.get(91801)));

            add(new H5PluginConfig(StringTable.get(91777), StringTable.get(91802),  StringTable.get(91635), StringTable.get(91803)));

            add(new H5PluginConfig(StringTable.get(91777), StringTable.get(91804),  StringTable.get(91627), StringTable.get(91805)));

            add(new H5PluginConfig(StringTable.get(91777), StringTable.get(91806),  StringTable.get(91627), StringTable.get(91807)));

            // From here first keys 91808 and 91777 alternate irregularly: 91808, 91777, 91808,
            // 91808, 91777. Each entry's position comes only from its place among the adds.
            add(new H5PluginConfig(StringTable.get(91808), StringTable.get(91809), StringTable.get(91623), StringTable.get(91810)));

            add(new H5PluginConfig(StringTable.get(91777), StringTable.get(91811), StringTable.get(91623), StringTable.get(91812)));

            add(new H5PluginConfig(StringTable.get(91808), StringTable.get(91813), StringTable.get(91623), StringTable.get(91814)));

            add(new H5PluginConfig(StringTable.get(91808), StringTable.get(91815), StringTable.get(91623), StringTable.get(91816)));

            add(new H5PluginConfig(StringTable.get(91777), StringTable.get(91817), StringTable.get(91623), StringTable.get(91818)));

            // A stretch of mixed first keys begins. Here 91828, 91743 and 91831 each recur among
            // single-use keys such as 91819, 91822 and 91825. Because one first key is spread over
            // many non-adjacent adds, editing a group means checking the whole stretch.
            add(new H5PluginConfig(StringTable.get(91819), StringTable.get(91820), StringTable.get(91623), StringTable.get(91821)));

            add(new H5PluginConfig(StringTable.get(91822), StringTable.get(91823), StringTable.get(91623), StringTable.get(91824)));

            add(new H5PluginConfig(StringTable.get(91825), StringTable.get(91826), StringTable.get(91623), StringTable.get(91827)));

            add(new H5PluginConfig(StringTable.get(91828), StringTable.get(91829),  StringTable.get(91623), StringTable.get(91830)));

            add(new H5PluginConfig(StringTable.get(91831), StringTable.get(91832),  StringTable.get(91623), StringTable.get(91833)));

            add(new H5PluginConfig(StringTable.get(91743), StringTable.get(91834),  StringTable.get(91627), StringTable.get(91835)));

            add(new H5PluginConfig(StringTable.get(91828), StringTable.get(91836),  StringTable.get(91623), StringTable.get(91837)));

            add(new H5PluginConfig(StringTable.get(91838), StringTable.get(91839),  StringTable.get(91623), StringTable.get(91840)));

            add(new H5PluginConfig(StringTable.get(91743), StringTable.get(91841),  StringTable.get(91623), StringTable.get(91842)));

            add(new H5PluginConfig(StringTable.get(91831), StringTable.get(91843),  StringTable.get(91635), StringTable.get(91844)));

            add(new H5PluginConfig(StringTable.get(91828), StringTable.get(91845),  StringTable.get(91623), StringTable.get(91846)));

            add(new H5PluginConfig(StringTable.get(91847), StringTable.get(91848),  StringTable.get(91623), StringTable.get(91849)));

            add(new H5PluginConfig(StringTable.get(91828), StringTable.get(91850),  StringTable.get(91623), StringTable.get(91851)));

            add(new H5PluginConfig(StringTable.get(91743), StringTable.get(91852),  StringTable.get(91623), StringTable.get(91853)));

            add(new H5PluginConfig(StringTable.get(91828), StringTable.get(91854),  StringTable.get(91623), StringTable.get(91855)));

            add(new H5PluginConfig(StringTable.get(91828), StringTable.get(91856),  StringTable.get(91623), StringTable.get(91857)));

            add(new H5PluginConfig(StringTable.get(91831), StringTable.get(91858),  StringTable.get(91627), StringTable.get(91859)));

            add(new H5PluginConfig(StringTable.get(91743), StringTable.get(91860),  StringTable.get(91623), StringTable.get(91861)));

            add(new H5PluginConfig(StringTable.get(91862), StringTable.get(91863),  StringTable.get(91623), StringTable.get(91864)));

            add(new H5PluginConfig(StringTable.get(91865), StringTable.get(91866),  StringTable.get(91623), StringTable.get(91867)));

            // The 91868 run starts here and is broken twice, once by a five-argument entry and
            // once by a lone 91641 entry. Both breaks keep their place in insertion order.
            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91869), StringTable.get(91627), StringTable.get(91870)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91871), StringTable.get(91627), StringTable.get(91872)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91873),  StringTable.get(91635), StringTable.get(91874)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91875),  StringTable.get(91627), StringTable.get(91876)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91877),  StringTable.get(91627), StringTable.get(91878)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91879),  StringTable.get(91627), StringTable.get(91880)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91881),  StringTable.get(91623), StringTable.get(91882)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91883),  StringTable.get(91623), StringTable.get(91884)));

            // The second five-argument entry, again passing false. It splits the 91868 run, which
            // continues on the next add.
            add(new H5PluginConfig(StringTable.get(91885), StringTable.get(91886),  StringTable.get(91887), StringTable.get(91888), false));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91889),  StringTable.get(91623), StringTable.get(91890)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91891),  StringTable.get(91627), StringTable.get(91892)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91893),  StringTable.get(91635), StringTable.get(91894)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91895),  StringTable.get(91623), StringTable.get(91896)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91897),  StringTable.get(91623), StringTable.get(91898)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91899),  StringTable.get(91623), StringTable.get(91900)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91901), StringTable.get(91623), StringTable.get(91902)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91903), StringTable.get(91623), StringTable.get(91904)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91905), StringTable.get(91623), StringTable.get(91906)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91907), StringTable.get(91623), StringTable.get(91908)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91909), StringTable.get(91623), StringTable.get(91910)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91911), StringTable.get(91623), StringTable.get(91912)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91913), StringTable.get(91623), StringTable.get(91914)));

            // A lone 91641 entry inside the 91868 run. Its first key matches the long run near the
            // top, but because it is added here, its index falls after every 91868 entry added
            // before it.
            add(new H5PluginConfig(StringTable.get(91641), StringTable.get(91915),  StringTable.get(91623), StringTable.get(91916)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91917),  StringTable.get(91627), StringTable.get(91918)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91919),  StringTable.get(91623), StringTable.get(91920)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91921),  StringTable.get(91623), StringTable.get(91922)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91923),  StringTable.get(91623), StringTable.get(91924)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91925),  StringTable.get(91623), StringTable.get(91926)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91927),  StringTable.get(91623), StringTable.get(91928)));

            add(new H5PluginConfig(StringTable.get(91868), StringTable.get(91929),  StringTable.get(91623), StringTable.get(91930)));

            // Ten unconditional entries follow with single-use first keys, from 91931 through
            // 91957.
            add(new H5PluginConfig(StringTable.get(91931), StringTable.get(91932),  StringTable.get(91623), StringTable.get(91933)));

            add(new H5PluginConfig(StringTable.get(91934), StringTable.get(91935),  StringTable.get(91623), StringTable.get(91936)));

            add(new H5PluginConfig(StringTable.get(91937), StringTable.get(91938),  StringTable.get(91623), StringTable.get(91939)));

            add(new H5PluginConfig(StringTable.get(91940), StringTable.get(91941),  StringTable.get(91623), StringTable.get(91942)));

            add(new H5PluginConfig(StringTable.get(91943), StringTable.get(91944),  StringTable.get(91627), StringTable.get(91945)));

            add(new H5PluginConfig(StringTable.get(91946), StringTable.get(91947),  StringTable.get(91623), StringTable.get(91948)));

            add(new H5PluginConfig(StringTable.get(91949), StringTable.get(91950),  StringTable.get(91623), StringTable.get(91951)));

            // Passes fourth key 91756, which the isInside() block also passes. Since this add is
            // unconditional, the key appears once or twice in the list depending on that check.
            add(new H5PluginConfig(StringTable.get(91952), StringTable.get(91953),  StringTable.get(91627), StringTable.get(91756)));

            add(new H5PluginConfig(StringTable.get(91954), StringTable.get(91955),  StringTable.get(91623), StringTable.get(91956)));

            add(new H5PluginConfig(StringTable.get(91957), StringTable.get(91958),  StringTable.get(91623), StringTable.get(91959)));

            // Six entries use first key 91960, with one 91971 entry placed between the fifth and
            // sixth.
            add(new H5PluginConfig(StringTable.get(91960), StringTable.get(91961),  StringTable.get(91623), StringTable.get(91962)));

            add(new H5PluginConfig(StringTable.get(91960), StringTable.get(91963),  StringTable.get(91627), StringTable.get(91964)));

            add(new H5PluginConfig(StringTable.get(91960), StringTable.get(91965),  StringTable.get(91627), StringTable.get(91966)));

            add(new H5PluginConfig(StringTable.get(91960), StringTable.get(91967),  StringTable.get(91623), StringTable.get(91968)));

            add(new H5PluginConfig(StringTable.get(91960), StringTable.get(91969),  StringTable.get(91623), StringTable.get(91970)));

            add(new H5PluginConfig(StringTable.get(91971), StringTable.get(91972),  StringTable.get(91623), StringTable.get(91973)));

            add(new H5PluginConfig(StringTable.get(91960), StringTable.get(91974),  StringTable.get(91623), StringTable.get(91975)));

            // Sixteen consecutive entries use first key 91976. All take third key 91623 except the
            // last, which takes 91627.
            add(new H5PluginConfig(StringTable.get(91976), StringTable.get(91977),  StringTable.get(91623), StringTable.get(91978)));

            add(new H5PluginConfig(StringTable.get(91976), StringTable.get(91979),  StringTable.get(91623), StringTable.get(91980)));

            add(new H5PluginConfig(StringTable.get(91976), StringTable.get(91981),  StringTable.get(91623), StringTable.get(91982)));

            add(new H5PluginConfig(StringTable.get(91976), StringTable.get(91983),  StringTable.get(91623), StringTable.get(91984)));

            add(new H5PluginConfig(StringTable.get(91976), StringTable.get(91985),  StringTable.get(91623), StringTable.get(91986)));

            add(new H5PluginConfig(StringTable.get(91976), StringTable.get(91987),  StringTable.get(91623), StringTable.get(91988)));

            add(new H5PluginConfig(StringTable.get(91976), StringTable.get(91989),  StringTable.get(91623), StringTable.get(91990)));

            add(new H5PluginConfig(StringTable.get(91976), StringTable.get(91991),  StringTable.get(91623), StringTable.get(91992)));

            add(new H5PluginConfig(StringTable.get(91976), StringTable.get(91993),  StringTable.get(91623), StringTable.get(91994)));

            add(new H5PluginConfig(StringTable.get(91976), StringTable.get(91995),  StringTable.get(91623), StringTable.get(91996)));

            add(new H5PluginConfig(StringTable.get(91976), StringTable.get(91997),  StringTable.get(91623), StringTable.get(91998)));

            add(new H5PluginConfig(StringTable.get(91976), StringTable.get(91999),  StringTable.get(91623), StringTable.get(92000)));

            add(new H5PluginConfig(StringTable.get(91976), StringTable.get(92001),  StringTable.get(91623), StringTable.get(92002)));

            add(new H5PluginConfig(StringTable.get(91976), StringTable.get(92003),  StringTable.get(91623), StringTable.get(92004)));

            add(new H5PluginConfig(StringTable.get(91976), StringTable.get(92005),  StringTable.get(91623), StringTable.get(92006)));

            add(new H5PluginConfig(StringTable.get(91976), StringTable.get(92007),  StringTable.get(91627), StringTable.get(92008)));

            // Another mixed stretch begins. Keys 92012, 92015 and 92053 each recur in it, away
            // from their first appearance.
            add(new H5PluginConfig(StringTable.get(92009), StringTable.get(92010),  StringTable.get(91623), StringTable.get(92011)));

            add(new H5PluginConfig(StringTable.get(92012), StringTable.get(92013),  StringTable.get(91623), StringTable.get(92014)));

            add(new H5PluginConfig(StringTable.get(92015), StringTable.get(92016),  StringTable.get(91623), StringTable.get(92017)));

            add(new H5PluginConfig(StringTable.get(92018), StringTable.get(92019),  StringTable.get(91623), StringTable.get(92020)));

            add(new H5PluginConfig(StringTable.get(92021), StringTable.get(92022),  StringTable.get(91623), StringTable.get(92023)));

            add(new H5PluginConfig(StringTable.get(92024), StringTable.get(92025),  StringTable.get(91623), StringTable.get(92026)));

            add(new H5PluginConfig(StringTable.get(92027), StringTable.get(92028),  StringTable.get(91623), StringTable.get(92029)));

            // Three adjacent entries share first key 92030 and third key 91627.
            add(new H5PluginConfig(StringTable.get(92030), StringTable.get(92031), StringTable.get(91627), StringTable.get(92032)));

            add(new H5PluginConfig(StringTable.get(92030), StringTable.get(92033), StringTable.get(91627), StringTable.get(92034)));

            add(new H5PluginConfig(StringTable.get(92030), StringTable.get(92035),  StringTable.get(91627), StringTable.get(92036)));

            add(new H5PluginConfig(StringTable.get(92037), StringTable.get(92038),  StringTable.get(91623), StringTable.get(92039)));

            add(new H5PluginConfig(StringTable.get(92015), StringTable.get(92040),  StringTable.get(91623), StringTable.get(92041)));

            add(new H5PluginConfig(StringTable.get(92015), StringTable.get(92042),  StringTable.get(91623), StringTable.get(92043)));

            add(new H5PluginConfig(StringTable.get(92044), StringTable.get(92045),  StringTable.get(91623), StringTable.get(92046)));

            add(new H5PluginConfig(StringTable.get(92047), StringTable.get(92048),  StringTable.get(91623), StringTable.get(92049)));

            add(new H5PluginConfig(StringTable.get(92050), StringTable.get(92051),  StringTable.get(91623), StringTable.get(92052)));

            // Four adjacent entries use first key 92053. A fifth with the same key is added
            // further down, after twelve other entries.
            add(new H5PluginConfig(StringTable.get(92053), StringTable.get(92054),  StringTable.get(91623), StringTable.get(92055)));

            add(new H5PluginConfig(StringTable.get(92053), StringTable.get(92056),  StringTable.get(91623), StringTable.get(92057)));

            add(new H5PluginConfig(StringTable.get(92053), StringTable.get(92058),  StringTable.get(91623), StringTable.get(92059)));

            add(new H5PluginConfig(StringTable.get(92053), StringTable.get(92060),  StringTable.get(91623), StringTable.get(92061)));

            add(new H5PluginConfig(StringTable.get(92062), StringTable.get(92063),  StringTable.get(91623), StringTable.get(92064)));

            add(new H5PluginConfig(StringTable.get(92065), StringTable.get(92066),  StringTable.get(91623), StringTable.get(92067)));

            add(new H5PluginConfig(StringTable.get(92068), StringTable.get(92069),  StringTable.get(91623), StringTable.get(92070)));

            add(new H5PluginConfig(StringTable.get(92071), StringTable.get(92072),  StringTable.get(91623), StringTable.get(92073)));

            add(new H5PluginConfig(StringTable.get(92074), StringTable.get(92075),  StringTable.get(91627), StringTable.get(92076)));

            add(new H5PluginConfig(StringTable.get(92077), StringTable.get(92078),  StringTable.get(91623), StringTable.get(92079)));

            add(new H5PluginConfig(StringTable.get(92080), StringTable.get(92081),  StringTable.get(91623), StringTable.get(92082)));

            add(new H5PluginConfig(StringTable.get(92083), StringTable.get(92084),  StringTable.get(91623), StringTable.get(92085)));

            add(new H5PluginConfig(StringTable.get(92086), StringTable.get(92087),  StringTable.get(91623), StringTable.get(92088)));

            add(new H5PluginConfig(StringTable.get(92089), StringTable.get(92090),  StringTable.get(91623), StringTable.get(92091)));

            add(new H5PluginConfig(StringTable.get(92092), StringTable.get(92093),  StringTable.get(91623), StringTable.get(92094)));

            add(new H5PluginConfig(StringTable.get(92095), StringTable.get(92096),  StringTable.get(91623), StringTable.get(92097)));

            add(new H5PluginConfig(StringTable.get(92053), StringTable.get(92098),  StringTable.get(91623), StringTable.get(92099)));

            add(new H5PluginConfig(StringTable.get(92100), StringTable.get(92101),  StringTable.get(91627), StringTable.get(92102)));

            add(new H5PluginConfig(StringTable.get(92103), StringTable.get(92104),  StringTable.get(91623), StringTable.get(92105)));

            // First key 92012 is used five times in all: once earlier in this stretch, here, and
            // three times near the end. In list order its third keys are 91623, 91627, 91627,
            // 91627 and 91623.
            add(new H5PluginConfig(StringTable.get(92012), StringTable.get(92106),  StringTable.get(91627), StringTable.get(92107)));

            add(new H5PluginConfig(StringTable.get(92108), StringTable.get(92109),  StringTable.get(91627), StringTable.get(92110)));

            add(new H5PluginConfig(StringTable.get(92111), StringTable.get(92112),  StringTable.get(91627), StringTable.get(92113)));

            add(new H5PluginConfig(StringTable.get(92114), StringTable.get(92115),  StringTable.get(91623), StringTable.get(92116)));

            add(new H5PluginConfig(StringTable.get(92117), StringTable.get(92118),  StringTable.get(91623), StringTable.get(92119)));

            add(new H5PluginConfig(StringTable.get(92120), StringTable.get(92121),  StringTable.get(91627), StringTable.get(92122)));

            add(new H5PluginConfig(StringTable.get(92123), StringTable.get(92124),  StringTable.get(91627), StringTable.get(92125)));

            add(new H5PluginConfig(StringTable.get(92126), StringTable.get(92127),  StringTable.get(91627), StringTable.get(92128)));

            // Three five-argument entries are added back to back, the third, fourth and fifth of
            // the six that use that constructor. All of them pass false in the same final
            // position.
            add(new H5PluginConfig(StringTable.get(92129), StringTable.get(92130),  StringTable.get(92131), StringTable.get(92132), false));

            add(new H5PluginConfig(StringTable.get(92133), StringTable.get(92134),  StringTable.get(92135), StringTable.get(92136), false));

            add(new H5PluginConfig(StringTable.get(92137), StringTable.get(92138),  StringTable.get(92139), StringTable.get(92140), false));

            add(new H5PluginConfig(StringTable.get(92141), StringTable.get(92142),  StringTable.get(91627), StringTable.get(92143)));

            add(new H5PluginConfig(StringTable.get(92144), StringTable.get(92145),  StringTable.get(91635), StringTable.get(92146)));

            add(new H5PluginConfig(StringTable.get(92147), StringTable.get(92148),  StringTable.get(91627), StringTable.get(92149)));

            // The sixth and last five-argument entry. Every add after it goes back to the
            // four-argument constructor.
            add(new H5PluginConfig(StringTable.get(92150), StringTable.get(92151),  StringTable.get(92152), StringTable.get(92153), false));

            add(new H5PluginConfig(StringTable.get(92154), StringTable.get(92155),  StringTable.get(91627), StringTable.get(92156)));

            add(new H5PluginConfig(StringTable.get(92157), StringTable.get(92158),  StringTable.get(91627), StringTable.get(92159)));

            add(new H5PluginConfig(StringTable.get(92160), StringTable.get(92161),  StringTable.get(91623), StringTable.get(92162)));

            add(new H5PluginConfig(StringTable.get(92163), StringTable.get(92164),  StringTable.get(91627), StringTable.get(92165)));

            add(new H5PluginConfig(StringTable.get(92166), StringTable.get(92167),  StringTable.get(91627), StringTable.get(92168)));

            add(new H5PluginConfig(StringTable.get(92169), StringTable.get(92170),  StringTable.get(91627), StringTable.get(92171)));

            add(new H5PluginConfig(StringTable.get(92012), StringTable.get(92172),  StringTable.get(91627), StringTable.get(92173)));

            add(new H5PluginConfig(StringTable.get(92012), StringTable.get(92174),  StringTable.get(91627), StringTable.get(92175)));

            add(new H5PluginConfig(StringTable.get(92176), StringTable.get(92177),  StringTable.get(91627), StringTable.get(92178)));

            add(new H5PluginConfig(StringTable.get(92012), StringTable.get(92179),  StringTable.get(91623), StringTable.get(92180)));

            add(new H5PluginConfig(StringTable.get(92181), StringTable.get(92182),  StringTable.get(91627), StringTable.get(92183)));

            // The final add of the initializer, so a new entry appended after it becomes the last
            // element. Because the block runs only once per class initialization, any edit here
            // takes effect only in a process that loads the class afresh.
            add(new H5PluginConfig(StringTable.get(92184), StringTable.get(92185),  StringTable.get(91627), StringTable.get(92186)));
        }
    };
}
