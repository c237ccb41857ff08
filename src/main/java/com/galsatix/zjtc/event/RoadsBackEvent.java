/*
 * Carries the monthly-card lot the user chose back to the H5 page. It holds a type code plus a
 * Data record with the lot's id, name and operator, the same fields RoadsDetailInfo has.
 */
package com.galsatix.zjtc.event;

/**
 * @Description 选择的可办月卡停车场（回传H5）
 */
public class RoadsBackEvent {

    private int type;
    private Data data;

    public void setType(int type) {
        this.type = type;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class, so create it through an event instance, for example
     * event.new Data().
     */
    public class Data {

        private String parkelecid;
        private String name;
        private String carrieroperator;

        public void setParkelecid(String parkelecid) {
            this.parkelecid = parkelecid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCarrieroperator(String carrieroperator) {
            this.carrieroperator = carrieroperator;
        }
    }
}
