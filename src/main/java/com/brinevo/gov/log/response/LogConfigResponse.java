/*
 * Models a Gson-bound log configuration response: an envelope with code, message, a success flag
 * and a list of groups, where each group holds entries whose five config fields arrive as JSON
 * text inside plain strings. Gson fills the envelope, groups and entries. The five get...DataBean
 * methods then parse their matching string by hand with JsonParser into a DataBean tree of repeat
 * time, track count, page size and three changedTrack lists. Each call parses again, builds a new
 * DataBean, stores it in the matching cached field and returns it. Only the reimburse getter
 * checks its string for null before parsing.
 */
package com.brinevo.gov.log.response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level envelope filled by Gson's reflective binding; JSON keys with no matching field are
 * skipped by Gson, and absent keys leave each field at its Java default.
 */
public class LogConfigResponse {

    /**
     * Declared as Object, so Gson's default adapter keeps whatever JSON type arrives: a JSON
     * number becomes a Double, a string stays a String, and an absent key leaves null, so callers
     * must check the runtime type before comparing.
     */
    @SerializedName("code")
    private Object code;
    /**
     * Same Object typing as code, so a message may be a String, a Double, a map or null, depending
     * on the payload.
     */
    @SerializedName("message")
    private Object message;
    /**
     * A primitive boolean, so an absent "success" key reads as false, just like an explicit false.
     */
    @SerializedName("success")
    private boolean success;
    /**
     * One element per group in JSON array order; an absent "result" key leaves this null rather
     * than an empty list.
     */
    @SerializedName("result")
    private List<ResultBean> result;

    public Object getCode() {
        return code;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the field itself, so callers that change this list change the response's own list.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One named group with its list of value entries, bound by Gson from each element of "result".
     */
    public static class ResultBean {

        @SerializedName("group")
        private String group;
        /**
         * Null when the group has no "valueList" key, and empty when the array is empty.
         */
        @SerializedName("valueList")
        private List<ValueListBean> valueList;

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public List<ValueListBean> getValueList() {
            return valueList;
        }

        public void setValueList(List<ValueListBean> valueList) {
            this.valueList = valueList;
        }

        /**
         * One entry whose five config fields hold JSON object text as strings; Gson binds them
         * only as text, and each get...DataBean method below turns its string into a DataBean when
         * called.
         */
        public static class ValueListBean {

            /**
             * The field name matches the JSON key, including the leading capital, while the
             * accessors use camel-case names; the annotation keeps the binding if the field is
             * renamed.
             */
            @SerializedName("FoodAndroidLogConfig")
            private String FoodAndroidLogConfig;
            @SerializedName("SupplierAndroidLogConfig")
            private String SupplierAndroidLogConfig;
            @SerializedName("IntegrationAndroidLogConfig")
            private String IntegrationAndroidLogConfig;
            @SerializedName("ReimburseAndroidLogConfig")
            private String ReimburseAndroidLogConfig;
            /**
             * This is the only config string with a getter and no setter, so outside Gson it can
             * be read but not assigned.
             */
            @SerializedName("ZCYAndroidLogConfig")
            private String ZCYAndroidLogConfig;


            /**
             * Cache for the last getFoodAndroidDataBean result. Like the four below it, it has no
             * annotation, but Gson's reflective binding still treats it as a field under its own
             * name; the getter overwrites it on every call, so a value bound that way is never
             * returned.
             */
            private DataBean foodAndroidDataBean;

            private DataBean zcyAndroidDataBean;

            private DataBean supplierAndroidDataBean;

            private DataBean integrationAndroidDataBean;

            private DataBean reimburseAndroidDataBean;

            public String getSupplierAndroidLogConfig() {
                return SupplierAndroidLogConfig;
            }

            public void setSupplierAndroidLogConfig(String supplierAndroidLogConfig) {
                SupplierAndroidLogConfig = supplierAndroidLogConfig;
            }

            public String getFoodAndroidLogConfig() {
                return FoodAndroidLogConfig;
            }

            public void setFoodAndroidLogConfig(String foodAndroidLogConfig) {
                FoodAndroidLogConfig = foodAndroidLogConfig;
            }

            public String getIntegrationAndroidLogConfig() {
                return IntegrationAndroidLogConfig;
            }

            public void setIntegrationAndroidLogConfig(String integrationAndroidLogConfig) {
                IntegrationAndroidLogConfig = integrationAndroidLogConfig;
            }

            public String getReimburseAndroidLogConfig() {
                return ReimburseAndroidLogConfig;
            }

            public void setReimburseAndroidLogConfig(String reimburseAndroidLogConfig) {
                ReimburseAndroidLogConfig = reimburseAndroidLogConfig;
            }

            public String getZCYAndroidLogConfig() {
                return ZCYAndroidLogConfig;
            }

            /**
             * Parses ZCYAndroidLogConfig into a new DataBean on every call and stores it in
             * zcyAndroidDataBean. The string must hold a JSON object: malformed text makes parse
             * throw JsonSyntaxException, and valid JSON that is not an object makes
             * getAsJsonObject throw IllegalStateException. For example,
             * {"repeatTime":60000,"numToTrack":5,"changedTrack":{"priority":[{"name":1,"priority":2}]}}
             * gives repeatTime 60000, numToTrack 5, pageSize 0, null type and position lists, and
             * one PriorityBean with name 1 and priority 2.
             */
            public DataBean getZcyAndroidDataBean() {
                // A fresh parser per call, so concurrent calls share no parser state.
                JsonParser parser=new JsonParser();
                JsonObject jsonObject=parser.parse(ZCYAndroidLogConfig).getAsJsonObject();

                // Assigned before any keys are read, so if a later step throws, the cached field
                // still holds this partly filled bean; each call replaces the previous instance
                // rather than updating it.
                zcyAndroidDataBean = new DataBean();


                // Each top-level key is optional; a missing key leaves the Java default, 0 for the
                // three numbers and null for changedTrack.
                if(jsonObject.has("repeatTime")){
                    // getAsLong also accepts a numeric string, so "60000" and 60000 both give
                    // 60000, while non-numeric text throws NumberFormatException.
                    zcyAndroidDataBean.setRepeatTime(jsonObject.get("repeatTime").getAsLong());
                }

                if(jsonObject.has("numToTrack")){
                    zcyAndroidDataBean.setNumToTrack(jsonObject.get("numToTrack").getAsInt());
                }

                if(jsonObject.has("pageSize")){
                    zcyAndroidDataBean.setPageSize(jsonObject.get("pageSize").getAsInt());
                }

                // The ChangedTrackBean is built only when the key exists; if the value is present
                // but not an object, getAsJsonObject throws IllegalStateException.
                if(jsonObject.has("changedTrack")){
                    JsonObject changedTrackObject= jsonObject.get("changedTrack").getAsJsonObject();
                    DataBean.ChangedTrackBean zcyAndroidChangedTrackBean = new DataBean.ChangedTrackBean();

                    // Each element of "type" must be an object that has both "name" and
                    // "priority"; when a key is missing, get returns null and the chained call
                    // throws NullPointerException.
                    if(changedTrackObject.has("type")){
                        JsonArray typeJsonArray = changedTrackObject.get("type").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.TypeBean> typeBeans = new ArrayList<>();
                        // Elements are added in array order, so list index matches JSON index; an
                        // empty array gives an empty list, while an absent key leaves the list
                        // null.
                        for (JsonElement typeJsonElement : typeJsonArray) {
                            DataBean.ChangedTrackBean.TypeBean typeBean = new DataBean.ChangedTrackBean.TypeBean();
                            typeBean.setName(typeJsonElement.getAsJsonObject().get("name").getAsString());
                            typeBean.setPriority(typeJsonElement.getAsJsonObject().get("priority").getAsInt());
                            typeBeans.add(typeBean);
                        }
                        // Lists are attached only after their loop finishes, so a throw inside a
                        // loop leaves that list unset on this ChangedTrackBean.
                        zcyAndroidChangedTrackBean.setType(typeBeans);
                    }

                    // Same shape as the type loop, with name read as a string and priority as an
                    // int.
                    if(changedTrackObject.has("position")){
                        JsonArray positionJsonArray = changedTrackObject.get("position").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.PositionBean> positionBeans = new ArrayList<>();
                        for (JsonElement positionJsonElement : positionJsonArray) {
                            DataBean.ChangedTrackBean.PositionBean positionBean = new DataBean.ChangedTrackBean.PositionBean();
                            positionBean.setName(positionJsonElement.getAsJsonObject().get("name").getAsString());
                            positionBean.setPriority(positionJsonElement.getAsJsonObject().get("priority").getAsInt());
                            positionBeans.add(positionBean);
                        }
                        zcyAndroidChangedTrackBean.setPosition(positionBeans);
                    }

                    // Unlike type and position, a priority entry's name is read as an int, to
                    // match PriorityBean's int name field.
                    if(changedTrackObject.has("priority")){
                        JsonArray priorityJsonArray = changedTrackObject.get("priority").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.PriorityBean> priorityBeans = new ArrayList<>();

                        for (JsonElement priorityJsonElement : priorityJsonArray) {
                            DataBean.ChangedTrackBean.PriorityBean priorityBean = new DataBean.ChangedTrackBean.PriorityBean();
                            // A numeric string such as "3" gives 3, but non-numeric text such as
                            // "high" throws NumberFormatException, which aborts the whole getter.
                            priorityBean.setName(priorityJsonElement.getAsJsonObject().get("name").getAsInt());
                            priorityBean.setPriority(priorityJsonElement.getAsJsonObject().get("priority").getAsInt());
                            priorityBeans.add(priorityBean);
                        }
                        zcyAndroidChangedTrackBean.setPriority(priorityBeans);
                    }
                    // Attached only when the changedTrack key was present, so callers must
                    // null-check getChangedTrack on the result.
                    zcyAndroidDataBean.setChangedTrack(zcyAndroidChangedTrackBean);
                }
                // Returns the same instance now held in the cached field, so changes made by the
                // caller also show in that field until the next call.
                return zcyAndroidDataBean;
            }

            /**
             * Same parse steps as getZcyAndroidDataBean, applied to SupplierAndroidLogConfig and
             * cached in supplierAndroidDataBean; any change to key handling has to be repeated in
             * all five getters to keep them in step.
             */
            public DataBean getSupplierAndroidDataBean() {
                JsonParser parser=new JsonParser();
                JsonObject jsonObject=parser.parse(SupplierAndroidLogConfig).getAsJsonObject();

                supplierAndroidDataBean = new DataBean();


                if(jsonObject.has("repeatTime")){
                    supplierAndroidDataBean.setRepeatTime(jsonObject.get("repeatTime").getAsLong());
                }

                if(jsonObject.has("numToTrack")){
                    supplierAndroidDataBean.setNumToTrack(jsonObject.get("numToTrack").getAsInt());
                }

                if(jsonObject.has("pageSize")){
                    supplierAndroidDataBean.setPageSize(jsonObject.get("pageSize").getAsInt());
                }

                if(jsonObject.has("changedTrack")){
                    JsonObject changedTrackObject= jsonObject.get("changedTrack").getAsJsonObject();
                    DataBean.ChangedTrackBean supplierAndroidChangedTrackBean = new DataBean.ChangedTrackBean();

                    if(changedTrackObject.has("type")){
                        JsonArray typeJsonArray = changedTrackObject.get("type").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.TypeBean> typeBeans = new ArrayList<>();
                        for (JsonElement typeJsonElement : typeJsonArray) {
                            DataBean.ChangedTrackBean.TypeBean typeBean = new DataBean.ChangedTrackBean.TypeBean();
                            typeBean.setName(typeJsonElement.getAsJsonObject().get("name").getAsString());
                            typeBean.setPriority(typeJsonElement.getAsJsonObject().get("priority").getAsInt());
                            typeBeans.add(typeBean);
                        }
                        supplierAndroidChangedTrackBean.setType(typeBeans);
                    }

                    if(changedTrackObject.has("position")){
                        JsonArray positionJsonArray = changedTrackObject.get("position").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.PositionBean> positionBeans = new ArrayList<>();
                        for (JsonElement positionJsonElement : positionJsonArray) {
                            DataBean.ChangedTrackBean.PositionBean positionBean = new DataBean.ChangedTrackBean.PositionBean();
                            positionBean.setName(positionJsonElement.getAsJsonObject().get("name").getAsString());
                            positionBean.setPriority(positionJsonElement.getAsJsonObject().get("priority").getAsInt());
                            positionBeans.add(positionBean);
                        }
                        supplierAndroidChangedTrackBean.setPosition(positionBeans);
                    }

                    if(changedTrackObject.has("priority")){
                        JsonArray priorityJsonArray = changedTrackObject.get("priority").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.PriorityBean> priorityBeans = new ArrayList<>();

                        for (JsonElement priorityJsonElement : priorityJsonArray) {
                            DataBean.ChangedTrackBean.PriorityBean priorityBean = new DataBean.ChangedTrackBean.PriorityBean();
                            // Name is again taken as an int here, as in the other getters'
                            // priority loops.
                            priorityBean.setName(priorityJsonElement.getAsJsonObject().get("name").getAsInt());
                            priorityBean.setPriority(priorityJsonElement.getAsJsonObject().get("priority").getAsInt());
                            priorityBeans.add(priorityBean);
                        }
                        supplierAndroidChangedTrackBean.setPriority(priorityBeans);
                    }
                    // As in the other getters, this is set only inside the changedTrack branch.
                    supplierAndroidDataBean.setChangedTrack(supplierAndroidChangedTrackBean);
                }
                return supplierAndroidDataBean;
            }

            /**
             * Same parse steps applied to FoodAndroidLogConfig, with the result cached in
             * foodAndroidDataBean; the string must be JSON object text.
             */
            public DataBean getFoodAndroidDataBean() {
                JsonParser parser=new JsonParser();
                JsonObject jsonObject=parser.parse(FoodAndroidLogConfig).getAsJsonObject();

                foodAndroidDataBean = new DataBean();


                if(jsonObject.has("repeatTime")){
                    foodAndroidDataBean.setRepeatTime(jsonObject.get("repeatTime").getAsLong());
                }

                if(jsonObject.has("numToTrack")){
                    foodAndroidDataBean.setNumToTrack(jsonObject.get("numToTrack").getAsInt());
                }

                if(jsonObject.has("pageSize")){
                    foodAndroidDataBean.setPageSize(jsonObject.get("pageSize").getAsInt());
                }

                if(jsonObject.has("changedTrack")){
                    JsonObject changedTrackObject= jsonObject.get("changedTrack").getAsJsonObject();
                    DataBean.ChangedTrackBean foodAndroidChangedTrackBean = new DataBean.ChangedTrackBean();

                    if(changedTrackObject.has("type")){
                        JsonArray typeJsonArray = changedTrackObject.get("type").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.TypeBean> typeBeans = new ArrayList<>();
                        for (JsonElement typeJsonElement : typeJsonArray) {
                            DataBean.ChangedTrackBean.TypeBean typeBean = new DataBean.ChangedTrackBean.TypeBean();
                            typeBean.setName(typeJsonElement.getAsJsonObject().get("name").getAsString());
                            typeBean.setPriority(typeJsonElement.getAsJsonObject().get("priority").getAsInt());
                            typeBeans.add(typeBean);
                        }
                        foodAndroidChangedTrackBean.setType(typeBeans);
                    }

                    if(changedTrackObject.has("position")){
                        JsonArray positionJsonArray = changedTrackObject.get("position").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.PositionBean> positionBeans = new ArrayList<>();
                        for (JsonElement positionJsonElement : positionJsonArray) {
                            DataBean.ChangedTrackBean.PositionBean positionBean = new DataBean.ChangedTrackBean.PositionBean();
                            positionBean.setName(positionJsonElement.getAsJsonObject().get("name").getAsString());
                            positionBean.setPriority(positionJsonElement.getAsJsonObject().get("priority").getAsInt());
                            positionBeans.add(positionBean);
                        }
                        foodAndroidChangedTrackBean.setPosition(positionBeans);
                    }

                    if(changedTrackObject.has("priority")){
                        JsonArray priorityJsonArray = changedTrackObject.get("priority").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.PriorityBean> priorityBeans = new ArrayList<>();

                        for (JsonElement priorityJsonElement : priorityJsonArray) {
                            DataBean.ChangedTrackBean.PriorityBean priorityBean = new DataBean.ChangedTrackBean.PriorityBean();
                            // Int name, the same as the matching loops in the other four getters.
                            priorityBean.setName(priorityJsonElement.getAsJsonObject().get("name").getAsInt());
                            priorityBean.setPriority(priorityJsonElement.getAsJsonObject().get("priority").getAsInt());
                            priorityBeans.add(priorityBean);
                        }
                        foodAndroidChangedTrackBean.setPriority(priorityBeans);
                    }
                    foodAndroidDataBean.setChangedTrack(foodAndroidChangedTrackBean);
                }
                return foodAndroidDataBean;
            }

            /**
             * Same parse steps applied to IntegrationAndroidLogConfig, with the result cached in
             * integrationAndroidDataBean.
             */
            public DataBean getIntegrationAndroidDataBean() {
                JsonParser parser=new JsonParser();
                JsonObject jsonObject=parser.parse(IntegrationAndroidLogConfig).getAsJsonObject();

                integrationAndroidDataBean = new DataBean();


                if(jsonObject.has("repeatTime")){
                    integrationAndroidDataBean.setRepeatTime(jsonObject.get("repeatTime").getAsLong());
                }

                if(jsonObject.has("numToTrack")){
                    integrationAndroidDataBean.setNumToTrack(jsonObject.get("numToTrack").getAsInt());
                }

                if(jsonObject.has("pageSize")){
                    integrationAndroidDataBean.setPageSize(jsonObject.get("pageSize").getAsInt());
                }

                if(jsonObject.has("changedTrack")){
                    JsonObject changedTrackObject= jsonObject.get("changedTrack").getAsJsonObject();
                    DataBean.ChangedTrackBean integrationAndroidChangedTrackBean = new DataBean.ChangedTrackBean();

                    if(changedTrackObject.has("type")){
                        JsonArray typeJsonArray = changedTrackObject.get("type").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.TypeBean> typeBeans = new ArrayList<>();
                        for (JsonElement typeJsonElement : typeJsonArray) {
                            DataBean.ChangedTrackBean.TypeBean typeBean = new DataBean.ChangedTrackBean.TypeBean();
                            typeBean.setName(typeJsonElement.getAsJsonObject().get("name").getAsString());
                            typeBean.setPriority(typeJsonElement.getAsJsonObject().get("priority").getAsInt());
                            typeBeans.add(typeBean);
                        }
                        integrationAndroidChangedTrackBean.setType(typeBeans);
                    }

                    if(changedTrackObject.has("position")){
                        JsonArray positionJsonArray = changedTrackObject.get("position").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.PositionBean> positionBeans = new ArrayList<>();
                        for (JsonElement positionJsonElement : positionJsonArray) {
                            DataBean.ChangedTrackBean.PositionBean positionBean = new DataBean.ChangedTrackBean.PositionBean();
                            positionBean.setName(positionJsonElement.getAsJsonObject().get("name").getAsString());
                            positionBean.setPriority(positionJsonElement.getAsJsonObject().get("priority").getAsInt());
                            positionBeans.add(positionBean);
                        }
                        integrationAndroidChangedTrackBean.setPosition(positionBeans);
                    }

                    if(changedTrackObject.has("priority")){
                        JsonArray priorityJsonArray = changedTrackObject.get("priority").getAsJsonArray();
                        List<DataBean.ChangedTrackBean.PriorityBean> priorityBeans = new ArrayList<>();

                        for (JsonElement priorityJsonElement : priorityJsonArray) {
                            DataBean.ChangedTrackBean.PriorityBean priorityBean = new DataBean.ChangedTrackBean.PriorityBean();
                            // Int name, as in the matching loops above.
                            priorityBean.setName(priorityJsonElement.getAsJsonObject().get("name").getAsInt());
                            priorityBean.setPriority(priorityJsonElement.getAsJsonObject().get("priority").getAsInt());
                            priorityBeans.add(priorityBean);
                        }
                        integrationAndroidChangedTrackBean.setPriority(priorityBeans);
                    }
                    integrationAndroidDataBean.setChangedTrack(integrationAndroidChangedTrackBean);
                }
                return integrationAndroidDataBean;
            }

            /**
             * The only getter that checks its string for null: a null ReimburseAndroidLogConfig
             * yields a DataBean with repeatTime 0, numToTrack 0, pageSize 0 and a null
             * changedTrack, and that default bean is still cached. Non-null text follows the same
             * parse steps as the other four.
             */
            public DataBean getReimburseAndroidDataBean() {
                // Created before the null check, so this method never returns null, even when the
                // string is absent.
                reimburseAndroidDataBean = new DataBean();

                // Only null is skipped here; non-null text must still be JSON object text, or
                // parse or getAsJsonObject throws as in the other getters.
                if(ReimburseAndroidLogConfig != null){
                    JsonParser parser=new JsonParser();
                    JsonObject jsonObject=parser.parse(ReimburseAndroidLogConfig).getAsJsonObject();

                    if(jsonObject.has("repeatTime")){
                        reimburseAndroidDataBean.setRepeatTime(jsonObject.get("repeatTime").getAsLong());
                    }

                    if(jsonObject.has("numToTrack")){
                        reimburseAndroidDataBean.setNumToTrack(jsonObject.get("numToTrack").getAsInt());
                    }

                    if(jsonObject.has("pageSize")){
                        reimburseAndroidDataBean.setPageSize(jsonObject.get("pageSize").getAsInt());
                    }

                    if(jsonObject.has("changedTrack")){
                        JsonObject changedTrackObject= jsonObject.get("changedTrack").getAsJsonObject();
                        DataBean.ChangedTrackBean reimburseAndroidChangedTrackBean = new DataBean.ChangedTrackBean();

                        if(changedTrackObject.has("type")){
                            JsonArray typeJsonArray = changedTrackObject.get("type").getAsJsonArray();
                            List<DataBean.ChangedTrackBean.TypeBean> typeBeans = new ArrayList<>();
                            for (JsonElement typeJsonElement : typeJsonArray) {
                                DataBean.ChangedTrackBean.TypeBean typeBean = new DataBean.ChangedTrackBean.TypeBean();
                                typeBean.setName(typeJsonElement.getAsJsonObject().get("name").getAsString());
                                typeBean.setPriority(typeJsonElement.getAsJsonObject().get("priority").getAsInt());
                                typeBeans.add(typeBean);
                            }
                            reimburseAndroidChangedTrackBean.setType(typeBeans);
                        }

                        if(changedTrackObject.has("position")){
                            JsonArray positionJsonArray = changedTrackObject.get("position").getAsJsonArray();
                            List<DataBean.ChangedTrackBean.PositionBean> positionBeans = new ArrayList<>();
                            for (JsonElement positionJsonElement : positionJsonArray) {
                                DataBean.ChangedTrackBean.PositionBean positionBean = new DataBean.ChangedTrackBean.PositionBean();
                                positionBean.setName(positionJsonElement.getAsJsonObject().get("name").getAsString());
                                positionBean.setPriority(positionJsonElement.getAsJsonObject().get("priority").getAsInt());
                                positionBeans.add(positionBean);
                            }
                            reimburseAndroidChangedTrackBean.setPosition(positionBeans);
                        }

                        if(changedTrackObject.has("priority")){
                            JsonArray priorityJsonArray = changedTrackObject.get("priority").getAsJsonArray();
                            List<DataBean.ChangedTrackBean.PriorityBean> priorityBeans = new ArrayList<>();

                            for (JsonElement priorityJsonElement : priorityJsonArray) {
                                DataBean.ChangedTrackBean.PriorityBean priorityBean = new DataBean.ChangedTrackBean.PriorityBean();
                                priorityBean.setName(priorityJsonElement.getAsJsonObject().get("name").getAsInt());
                                priorityBean.setPriority(priorityJsonElement.getAsJsonObject().get("priority").getAsInt());
                                priorityBeans.add(priorityBean);
                            }
                            reimburseAndroidChangedTrackBean.setPriority(priorityBeans);
                        }
                        reimburseAndroidDataBean.setChangedTrack(reimburseAndroidChangedTrackBean);
                    }
                }

                // Either the default bean or the parsed one; in both cases it is the instance now
                // cached in reimburseAndroidDataBean.
                return reimburseAndroidDataBean;
            }

            public static class DataBean {

                /**
                 * Set with getAsLong, so a JSON value past the int range still fits; 0 when the
                 * key is absent.
                 */
                @SerializedName("repeatTime")
                private long repeatTime;
                /**
                 * 0 when "numToTrack" is absent, so an absent key reads the same as an explicit 0.
                 */
                @SerializedName("numToTrack")
                private int numToTrack;
                /**
                 * 0 when "pageSize" is absent, with the same ambiguity as numToTrack.
                 */
                @SerializedName("pageSize")
                private int pageSize;
                /**
                 * Null unless the config string had a "changedTrack" object.
                 */
                @SerializedName("changedTrack")
                private ChangedTrackBean changedTrack;

                public long getRepeatTime() {
                    return repeatTime;
                }

                public void setRepeatTime(long repeatTime) {
                    this.repeatTime = repeatTime;
                }

                public int getNumToTrack() {
                    return numToTrack;
                }

                public void setNumToTrack(int numToTrack) {
                    this.numToTrack = numToTrack;
                }

                public int getPageSize() {
                    return pageSize;
                }

                public void setPageSize(int pageSize) {
                    this.pageSize = pageSize;
                }


                public ChangedTrackBean getChangedTrack() {
                    return changedTrack;
                }

                public void setChangedTrack(ChangedTrackBean changedTrack) {
                    this.changedTrack = changedTrack;
                }

                /**
                 * Three ordered lists read from the changedTrack object. Each list is null when
                 * its key is absent and empty when its array is empty.
                 */
                public static class ChangedTrackBean {

                    private List<TypeBean> type;
                    private List<PositionBean> position;
                    /**
                     * Holds PriorityBean items, whose name is an int, unlike the string names in
                     * the two lists above.
                     */
                    private List<PriorityBean> priority;

                    public List<TypeBean> getType() {
                        return type;
                    }

                    public void setType(List<TypeBean> type) {
                        this.type = type;
                    }

                    public List<PositionBean> getPosition() {
                        return position;
                    }

                    public void setPosition(List<PositionBean> position) {
                        this.position = position;
                    }

                    public List<PriorityBean> getPriority() {
                        return priority;
                    }

                    public void setPriority(List<PriorityBean> priority) {
                        this.priority = priority;
                    }

                    /**
                     * One element of the "type" array: a string name paired with an int priority,
                     * both required by the getters' parse loops.
                     */
                    public static class TypeBean {

                        private String name;
                        private int priority;

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public int getPriority() {
                            return priority;
                        }

                        public void setPriority(int priority) {
                            this.priority = priority;
                        }
                    }

                    /**
                     * The same name-and-priority shape as TypeBean, kept as a separate class for
                     * elements of the "position" array.
                     */
                    public static class PositionBean {

                        private String name;
                        private int priority;

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public int getPriority() {
                            return priority;
                        }

                        public void setPriority(int priority) {
                            this.priority = priority;
                        }
                    }

                    /**
                     * One element of the "priority" array; here both name and priority are ints.
                     */
                    public static class PriorityBean {

                        /**
                         * An int, unlike TypeBean and PositionBean, so {"name":"2","priority":1}
                         * parses to name 2, while {"name":"low","priority":1} throws
                         * NumberFormatException during parsing.
                         */
                        private int name;
                        private int priority;

                        /**
                         * Returns the int parsed by the getters' priority loops; it is 0 only if
                         * the JSON gave 0, since those loops always set it.
                         */
                        public int getName() {
                            return name;
                        }

                        public void setName(int name) {
                            this.name = name;
                        }

                        public int getPriority() {
                            return priority;
                        }

                        public void setPriority(int priority) {
                            this.priority = priority;
                        }
                    }
                }
            }
        }
    }


}
