package com.alipay.mobile.rome.longlinkservice.syncmodel;

/**
 * A downstream sync command handed to the biz callback.
 */
public class SyncCommand extends BaseSyncMessage {
    public String command;
    public String commandData;

    public SyncCommand() {
    }

    public SyncCommand(String userId, String biz, String id) {
        this.userId = userId;
        this.biz = biz;
        this.id = id;
    }

    /** A copy of the given command (each callback gets its own). */
    public SyncCommand clone(SyncCommand command) {
        SyncCommand copy = new SyncCommand(command.userId, command.biz, command.id);
        copy.appName = command.appName;
        copy.command = command.command;
        copy.commandData = command.commandData;
        return copy;
    }

    @Override
    public String toString() {
        return "SyncCommand{userId=" + userId + ", biz=" + biz + ", appName=" + appName + ", id=" + id
                + ", command=" + command + ", commandData=" + commandData + "}";
    }
}
