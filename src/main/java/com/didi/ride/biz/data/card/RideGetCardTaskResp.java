/*
 * Models the delivery response as an ordered list of frames and turns it into the shapes the older
 * card and task flows use. Each of the three top-level getters walks the frames from the start and
 * skips null or unsuitable entries. It returns a fresh object built from the first matching frame,
 * or null when none matches. A Frame decides its kind from the funId entry of trackingInfo when
 * that map is present, and otherwise from which list in its creativity is non-empty. So one frame
 * without trackingInfo can count as both a card and a task.
 */
package com.didi.ride.biz.data.card;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RideGetCardTaskResp implements Serializable {

    @SerializedName("frames")
    public List<Frame> frames;

    @SerializedName("dataTrace")
    public JSONObject dataTrace;

    /**
     * Gives an empty string instead of null when the reply has no dataTrace.
     */
    public String dataTraceStr() {
        return dataTrace != null ? dataTrace.toString() : "";
    }

    /**
     * 返回原有的卡券接口返回参数，转给原来处理流程使用
     * 没卡券，则返回null
     * @return
     */
    public RideGetRideCardsResult getFirstCardsResp() {
        if(frames == null) {
            return null;
        }
        // Example: frames of [null, a task frame, a card frame] yield the third one. A card frame
        // whose creativity is null is skipped rather than ending the search.
        for( Frame frame: frames) {
            if( frame == null || !frame.isCardType()) {
                continue;
            }

            CardOrTask creativity = frame.creativity;
            if(creativity == null) {
                continue;
            }

            RideGetRideCardsResult returnVal = new RideGetRideCardsResult();
            // Copies the list so callers can change it without touching the response; a card frame
            // without trackingInfo always has a non-empty list, but one tagged by funId may have a
            // null list, which is returned as an empty list.
            returnVal.list = creativity.list != null ? new ArrayList(creativity.list) : new ArrayList();
            returnVal.moreUrl = creativity.moreUrl;
            returnVal.tip = creativity.tip;
            returnVal.userCardStatus = creativity.userCardStatus;
            return returnVal;
        }
        return null;
    }

    /**
     * 取第一个任务结果，没任务，则返回Tasks为null
     * @return
     */
    public Tasks getFirstTasksResp() {
        if(frames == null) {
            return null;
        }

        // A frame whose funId matches either of the two task identifiers qualifies, and the first
        // such frame with a creativity wins.
        for( Frame frame: frames) {
            if( frame == null || !frame.isTaskType()) {
                continue;
            }

            CardOrTask creativity = frame.creativity;
            if(creativity == null) {
                continue;
            }

            Tasks returnVal = new Tasks();
            // A frame tagged as a task by funId may have a null mainTaskResultList, which is
            // returned as an empty list.
            returnVal.list = creativity.mainTaskResultList != null ? new ArrayList(creativity.mainTaskResultList) : new ArrayList();
            returnVal.extInfo = creativity.extInfo;
            return returnVal;
        }
        return null;
    }

    /**
    * 获取comingUpgradeDisplayContext（用户等级跃迁信息），若无，则返回null
    */
    public MemberGrade getComingUpgradeDisplayContext() {
        if(frames == null) {
            return null;
        }

        // Frame kind is ignored here: any frame with non-empty upgrade text qualifies, and each
        // call to the frame method builds a new MemberGrade.
        for(Frame frame: frames) {
            if(frame == null || frame.getComingUpgradeDisplayContext() == null) {
                continue;
            }
            return frame.getComingUpgradeDisplayContext();
        }

        return null;
    }

    public static class Frame implements Serializable {
        private static final String TYPE_CARD = "qrks_ping";
        private static final String TYPE_TASK = "qrks_task";
        private static final String TYPE_TASK_RIDING = "riding_task_info";

        public Map trackingInfo;

        public CardOrTask creativity;

        /**
         * 是否卡券列表类型
         * @return true 是卡券列表类型
         */
        public boolean isCardType() {
            // Once trackingInfo is present it alone decides. A map without funId, or with a
            // non-string funId, gives false even if creativity has cards.
            if(trackingInfo != null) {
                return TYPE_CARD.equals(trackingInfo.get("funId"));
            } else {
                return creativity != null && creativity.list != null && !creativity.list.isEmpty();
            }
        }

        /**
         * 是否任务类型
         * @return true 是任务类型
         */
        public boolean isTaskType() {
            if(trackingInfo != null) {
                return TYPE_TASK.equals(trackingInfo.get("funId")) || TYPE_TASK_RIDING.equals(trackingInfo.get("funId"));
            } else {
                // Same rule as isCardType, applied to mainTaskResultList.
                return creativity == null || creativity.mainTaskResultList == null || creativity.mainTaskResultList.isEmpty() ? false : true;
            }
        }

        /**
         * Returns null when creativity is missing or the upgrade text is null or empty; grade is
         * copied as is and may be null.
         */
        public MemberGrade getComingUpgradeDisplayContext() {
            if((creativity == null) || TextUtils.isEmpty(creativity.comingUpgradeDisplayContext)) {
                return null;
            }

            MemberGrade memberGrade = new MemberGrade();
            memberGrade.grade = this.creativity.grade;
            memberGrade.comingUpgradeDisplayContext = this.creativity.comingUpgradeDisplayContext;
            return memberGrade;
        }
    }

    /**
     * One payload shape shared by card and task frames. Gson fills only the fields present in the
     * reply, so the unused ones stay null or zero.
     */
    public static class CardOrTask implements Serializable {

        @SerializedName("list")
        public List<RideGoodsInfoResult> list;

        @SerializedName("moreUrl")
        public String moreUrl;

        @SerializedName("tip")
        public String tip;

        /**
         * *代表是否领取权益卡券的标志位 1已领取 0未领取
         */
        @SerializedName("userCardStatus")
        public int userCardStatus;

        @SerializedName("mainTaskResultList")
        public List<Task> mainTaskResultList;

        @SerializedName("extInfo")
        public Map extInfo;

        /**
         * 用户当前等级
         */
        @SerializedName("grade")
        public String grade;

        /**
         * 升级提醒
         */
        @SerializedName("comingUpgradeDisplayContext")
        public String comingUpgradeDisplayContext;
    }

    public static class Tasks implements Serializable {
        public List<Task> list;
        public Map extInfo;

        public boolean hasTasks() {
            return list != null && !list.isEmpty();
        }

        /**
         * Reads extInfo as JSON whose jumpLinkHost and jumpLinkUrl entries are themselves JSON
         * object strings keyed by fromType, and joins the two values. Example: host {"a":"H"} and
         * url {"a":"/p"} with fromType a give H/p. Any failure, such as a missing key or text that
         * is not JSON, is caught and leaves the empty string.
         */
        public String getJumpLink(String fromType) {
            String link = "";
            try {
                JSONObject jsonObject = new JSONObject(extInfo);
                JSONObject jumpLinkHost = new JSONObject(jsonObject.getString("jumpLinkHost"));
                JSONObject jumpLinkUrl = new JSONObject(jsonObject.getString("jumpLinkUrl"));
                link = jumpLinkHost.getString(fromType) + jumpLinkUrl.getString(fromType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return link;
        }
    }

    public static class Task implements Serializable {
        public long id;
        public long taskCampaignId;
        public long periodBeginTime;
        public long periodEndTime;
        public List<SubTask> subTaskResultList;

        /**
         * False for both a null and an empty subtask list.
         */
        public boolean hasSubTasks() {
            return subTaskResultList != null && !subTaskResultList.isEmpty();
        }
    }

    public static class SubTask implements Serializable {
        public static final int STATUS_INIT = 0;
        public static final int STATUS_ING = 1;
        public static final int STATUS_DONE = 2;
        public long id;
        public String mainTitle;
        public String subTaskPic;
        public int status;
        public ProgressRate progressRate;
        public TaskRights taskManualRightDTO;

        /**
         * 这个无法定义接口文档上进度不显示的情况
         * @return
         *
         * 进度
         * 实际的完成数    /   任务目标数
         *
         * 状态
         * 0: 初始状态
         * 1: 任务执行中
         * 2: 任务执行完毕
         *
         * 进度在 status=1, 且 progressRate 不为 null 时展示
         */
        public String getMainTitle() {
            // Example: title T with status 1 and progress 3 of 5 gives T<b>（3/5）</b>. Status 1
            // without progressRate, status 0 or any other value returns the bare title. A null
            // title shows as the text null in the decorated forms.
            if(this.status == STATUS_ING && progressRate != null) {
                return mainTitle + "<b>（" + progressRate.currentValue + "/" + progressRate.totalValue + "）</b>";
            } else if(this.status == STATUS_DONE) {
                return mainTitle + "<b>（完成）</b>";
            }
            return mainTitle;
        }

        /**
         * 一般对应优惠券具体描述
         * @return
         */
        public String getSubTitle() {
            // Returns an empty string rather than null when there is no right name.
            return (taskManualRightDTO != null && !TextUtils.isEmpty(taskManualRightDTO.rightName)) ? taskManualRightDTO.rightName : "";
        }
    }

    public static class ProgressRate implements Serializable {
        /**
         * Both values are shown raw; nothing divides by totalValue, so zero is harmless.
         */
        public int totalValue;
        public int currentValue;
    }

    public static class TaskRights implements Serializable {
        public String rightName;
    }

    //用户等级跃迁信息
    public static class MemberGrade implements Serializable {
        public String grade;//用户当前等级
        public String comingUpgradeDisplayContext;//升级提醒文案
    }
}
