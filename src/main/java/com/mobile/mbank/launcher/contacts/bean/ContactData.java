/*
 * A data holder for a list of entries, each a name plus a list of phone number strings. Getters
 * and setters read and write the fields with no checks.
 */
package com.mobile.mbank.launcher.contacts.bean;

import java.util.List;

public class ContactData {

    /**
     * Null until setData is called. getData returns this same reference.
     */
    private List<Data> dataList;

    public List<Data> getData() {
        return dataList;
    }

    public void setData(List<Data> data) {
        this.dataList = data;
    }

    /**
     * Both fields start null and are stored as given.
     */
    public static class Data{
        private String name;
        private List<String> phoneNums;

        public String getName() {
            return name;
        }

        public List<String> getPhoneNums() {
            return phoneNums;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhoneNums(List<String> phoneNums) {
            this.phoneNums = phoneNums;
        }
    }
}
