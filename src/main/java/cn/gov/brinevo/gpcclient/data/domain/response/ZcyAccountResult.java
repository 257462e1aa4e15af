/*
 * Holds a list of account entries, each a plain bean with getters and setters and no logic of its
 * own. The list is returned and stored as given, so it stays null until set. Primitive fields
 * default to 0 or false when never set.
 */
package cn.gov.brinevo.gpcclient.data.domain.response;

import java.util.List;

public class ZcyAccountResult {
    private List<ZcyAccsEntity> zcyAccs;

    public List<ZcyAccsEntity> getZcyAccs() {
        return zcyAccs;
    }

    public void setZcyAccs(List<ZcyAccsEntity> zcyAccs) {
        this.zcyAccs = zcyAccs;
    }

    public static class ZcyAccsEntity {

        private String accId;

        private String institutionName;

        private String nickName;

        /**
         * Kept as a long here, while Settings stores the login operator id as a String, so a
         * caller copying it across must convert it, for example with String.valueOf.
         */
        private long operatorId;

        private String shopLogo;

        private String userType;

        private int status;

        /**
         * Its accessors are named isIsCustomer and setIsCustomer, so any code mapping by accessor
         * name sees the property under those names.
         */
        private boolean isCustomer;
        public String getAccId() {
            return accId;
        }

        public void setAccId(String accId) {
            this.accId = accId;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public long getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(long operatorId) {
            this.operatorId = operatorId;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isIsCustomer() {
            return isCustomer;
        }

        public void setIsCustomer(boolean customer) {
            isCustomer = customer;
        }
    }
}
