package com.galsatix.zjtc.event;

/**
 * @Description 选择的可办月卡停车场（回传H5）
 */
public class RoadsBackEvent {

    private int type;
    private Data data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        private String parkelecid;
        private String name;
        private String carrieroperator;

        public String getParkelecid() {
            return parkelecid;
        }

        public void setParkelecid(String parkelecid) {
            this.parkelecid = parkelecid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCarrieroperator() {
            return carrieroperator;
        }

        public void setCarrieroperator(String carrieroperator) {
            this.carrieroperator = carrieroperator;
        }
    }
}
