package com.branoro.events;

/** Changes of the user's personal contacts. */
public class ContactChangeEvent {
    /** The contact groups were reloaded. */
    public static class ChangeEvent {
    }

    /** A user was added to the contacts. */
    public static class AddContactEvent {
    }

    /** A user was removed from the contacts. */
    public static class RemoveContactEvent {
    }

    /** The private remark of a contact changed. */
    public static class MemoEvent {
        private String uid;
        private String memo;

        public MemoEvent() {
        }

        public MemoEvent(String uid, String memo) {
            this.uid = uid;
            this.memo = memo;
        }

        public String getUid() { return uid; }
        public String getMemo() { return memo; }
    }
}
