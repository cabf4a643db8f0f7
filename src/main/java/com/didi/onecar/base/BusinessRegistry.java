/*
 * Maps each business between its numeric bid, string sid, parent sid and acckey, using one table
 * filled once in the static initializer and a second table that callers fill and clear at runtime.
 * Every lookup checks the fixed table first and falls back to the registered one only when the
 * fixed table lacks the key, so registration can add businesses but cannot override a fixed sid or
 * bid. Unknown keys resolve to Entry.NONE rather than null, so the sid2* and bid2* converters do
 * not throw for missing entries.
 */
package com.didi.onecar.base;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * fetch business static parameters, like sid, bid and acckey.
 */
public class BusinessRegistry {
    /**
     * Built-in businesses, consulted first by every lookup.
     */
    private static BizConfArray sFixed = new BizConfArray();
    /**
     * Businesses added through register, emptied by clearConfiguredBusiness.
     */
    private static BizConfArray sConfigured = new BizConfArray();

    public static final class Entry {
        public int bid;
        public String sid;
        public String parentSid;
        public String acckey;

        /**
         * Shared result for failed lookups; its bid of -1 makes it invalid, so for example sid2Bid
         * returns -1 for an unknown sid.
         */
        public static final Entry NONE = new Entry(-1, "", "", "");

        public Entry(int bid, String sid, String parentSid, String acckey) {
            this.bid = bid;
            this.sid = sid;
            this.parentSid = parentSid;
            this.acckey = acckey;
        }

        /**
         * An entry counts as invalid when it has no sid or a bid of zero or less, and such entries
         * are never stored.
         */
        public boolean isInvalid() {
            return TextUtils.isEmpty(sid) || bid <= 0;
        }
    }

    /**
     * Keeps two indexes over the same entries, one by sid and one by bid; when several entries
     * share a bid the last one put wins the bid index, while each still keeps its own sid slot.
     */
    private static final class BizConfArray {
        private Map<String, Entry> mSidMap = new HashMap<>();
        private SparseArray<Entry> mBidMap = new SparseArray<>();

        BizConfArray() {
        }

        public void put(Entry entry) {
            // Null and invalid entries are dropped silently, with nothing reported to the caller.
            if (entry == null || entry.isInvalid()) {
                return;
            }
            mSidMap.put(entry.sid, entry);
            mBidMap.put(entry.bid, entry);
        }

        public void putAll(List<Entry> entries) {
            if (entries == null) {
                return;
            }
            for (Entry entry : entries) {
                put(entry);
            }
        }

        public void clear() {
            mSidMap.clear();
            mBidMap.clear();
        }

        public Entry get(String sid) {
            return mSidMap.get(sid);
        }

        public Entry get(int bid) {
            return mBidMap.get(bid);
        }

        public boolean contains(String sid) {
            return mSidMap.containsKey(sid);
        }

        public boolean contains(int bid) {
            return mBidMap.indexOfKey(bid) >= 0;
        }
    }

    static {

        // select and flash share a bid and putAll puts select first, so bid2Sid for that bid
        // yields "flash" while sid2Bid still works for both sids.
        Entry select = new Entry(0X104, "select", "flash", "<flash-acckey>");
        Entry fcar = new Entry(0X104, "flash", "flash", "<flash-acckey>");
        Entry gdhk_premium = new Entry(0X102, "gdhk_premium", "premium", "<premium-acckey>");
        Entry scar = new Entry(0X102, "premium", "premium", "<premium-acckey>");
        Entry care_premium = new Entry(0X102, "care_premium", "care_premium", "<premium-acckey>");
        Entry firstClass = new Entry(0X114, "firstclass", "firstclass", "<firstclass-acckey>");
        Entry unitaxi = new Entry(0X133, "unitaxi", "unitaxi", "<unitaxi-acckey>");
        Entry taxi = new Entry(0X101, "dache", "dache", "<dache-acckey>");
        Entry elder = new Entry(0X11C, "elder", "elder", "<elder-acckey>");
        Entry sofa = new Entry(0X111, "sofa", "sofa", "<sofa-acckey>");
        Entry driverService = new Entry(0X105, "driverservice", "driverservice", "<driverservice-acckey>");
        Entry ofo = new Entry(0X135, "ofo", "ofo", "<ofo-acckey>");

        Entry autoDriving = new Entry(0x187, "autodriving", "autodriving", "<autodriving-acckey>");

        // Order matters for shared bids: gdhk_premium, care_premium and premium share one bid and
        // premium is put last, so bid lookups for that bid return the premium entry.
        sFixed.putAll(Arrays.asList(
                select,
                fcar,
                gdhk_premium,
                care_premium,
                scar,
                firstClass,
                unitaxi,
                taxi,
                elder,
                sofa,
                driverService,
                ofo,
                autoDriving
        ));
    }

    public static void register(Entry entry) {
        sConfigured.put(entry);
    }

    public static void register(List<Entry> entries) {
        sConfigured.putAll(entries);
    }

    public static void clearConfiguredBusiness() {
        sConfigured.clear();
    }

    public static String sid2ParentSid(String sid) {
        return getEntry(sid).parentSid;
    }

    public static int sid2Bid(String sid) {
        return getEntry(sid).bid;
    }

    public static String sid2Acckey(String sid) {
        return getEntry(sid).acckey;
    }

    public static String bid2ParentSid(int bid) {
        return getEntry(bid).parentSid;
    }

    public static String bid2Sid(int bid) {
        return getEntry(bid).sid;
    }

    public static String bid2Acckey(int bid) {
        return getEntry(bid).acckey;
    }

    private static Entry getEntry(String sid) {
        Entry entry;
        // contains is checked instead of a null get so the fixed table decides whenever it knows
        // the sid; a registered entry with the same sid is never reached here.
        if (sFixed.contains(sid)) {
            entry = sFixed.get(sid);
        } else {
            entry = sConfigured.get(sid);
        }
        return entry != null ? entry : Entry.NONE;
    }

    private static Entry getEntry(int bid) {
        Entry entry;
        if (sFixed.contains(bid)) {
            entry = sFixed.get(bid);
        } else {
            entry = sConfigured.get(bid);
        }
        return entry != null ? entry : Entry.NONE;
    }

    /**
     * Checks only the registered table, so it is true for a registered key even when a fixed entry
     * with the same key shadows it in lookups.
     */
    public static boolean isExtended(int bid) {
        return sConfigured.contains(bid);
    }

    public static boolean isExtended(String sid) {
        return sConfigured.contains(sid);
    }

}
