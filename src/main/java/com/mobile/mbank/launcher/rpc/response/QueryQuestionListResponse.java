/*
 * Holds a page of common questions parsed with fastjson. The JSON key "list" fills
 * commonQuestionList and "total" fills commonQuestionListTotal. Each element is a
 * CommonQuestionListEntity whose unannotated fields map to JSON keys of the same names. Both
 * classes override toString to serialize themselves back to JSON, so printing a response prints
 * its whole question list.
 */
package com.mobile.mbank.launcher.rpc.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class QueryQuestionListResponse {

    /**
     * Read from and written as the JSON key "list" rather than the field name; it stays null if
     * the key is absent.
     */
    @JSONField(name = "list")
    private List<CommonQuestionListEntity> commonQuestionList;

    /**
     * Mapped to the key "total"; being an int, it reads as 0 when the key is missing, and nothing
     * here checks it against the list's size.
     */
    @JSONField(name = "total")
    private int commonQuestionListTotal;

    public List<CommonQuestionListEntity> getCommonQuestionList() {
        return commonQuestionList;
    }

    public int getCommonQuestionListTotal() {
        return commonQuestionListTotal;
    }

    public void setCommonQuestionList(List<CommonQuestionListEntity> commonQuestionList) {
        this.commonQuestionList = commonQuestionList;
    }

    public void setCommonQuestionListTotal(int commonQuestionListTotal) {
        this.commonQuestionListTotal = commonQuestionListTotal;
    }

    @Override
    public String toString() {
        // Serializes through the getters, so the output uses the annotated names list and total,
        // not the field names.
        return JSON.toJSONString(this);
    }

    /**
     * Static nested, so fastjson can create it without an outer instance; every field here maps to
     * a JSON key of the same name.
     */
    public static class CommonQuestionListEntity {

        private String bsnCode;
        private String chnlNo;
        private String corporateBankNo;
        private String id;
        private String questionContent;
        private String questionId;
        private String status;
        private String treeId;
        private String type;
        private String typeId;
        /**
         * The only numeric field in the entity; it stays 0 when the JSON omits it.
         */
        private int typeOrder;

        public String getBsnCode() {
            return bsnCode;
        }

        public String getChnlNo() {
            return chnlNo;
        }

        public String getCorporateBankNo() {
            return corporateBankNo;
        }

        public String getId() {
            return id;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getStatus() {
            return status;
        }

        public String getTreeId() {
            return treeId;
        }

        public String getType() {
            return type;
        }

        public String getTypeId() {
            return typeId;
        }

        public int getTypeOrder() {
            return typeOrder;
        }

        public void setBsnCode(String bsnCode) {
            this.bsnCode = bsnCode;
        }

        public void setChnlNo(String chnlNo) {
            this.chnlNo = chnlNo;
        }

        public void setCorporateBankNo(String corporateBankNo) {
            this.corporateBankNo = corporateBankNo;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTreeId(String treeId) {
            this.treeId = treeId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public void setTypeOrder(int typeOrder) {
            this.typeOrder = typeOrder;
        }

        @Override
        public String toString() {
            // Same fastjson serialization as the outer class, so each question appears nested
            // inside the printed list.
            return JSON.toJSONString(this);
        }
    }
}
