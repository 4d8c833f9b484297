package com.drarezo.im.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One file shared in a group: who shared it, the file and its transfer key (task_id, a plain id or a JSON object with bucketId/fileKey/protocol).
 */
public class TeamShareFile implements Parcelable {
    private long sharefile_id;
    private String team_id;
    private String task_id;
    private String file_name;
    private long file_size;
    private String account;
    private String accountApp;
    private String accountName;
    private long created_at;

    public TeamShareFile() {
    }

    protected TeamShareFile(Parcel in) {
        sharefile_id = in.readLong();
        team_id = in.readString();
        task_id = in.readString();
        file_name = in.readString();
        file_size = in.readLong();
        account = in.readString();
        accountApp = in.readString();
        accountName = in.readString();
        created_at = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sharefile_id);
        dest.writeString(team_id);
        dest.writeString(task_id);
        dest.writeString(file_name);
        dest.writeLong(file_size);
        dest.writeString(account);
        dest.writeString(accountApp);
        dest.writeString(accountName);
        dest.writeLong(created_at);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeamShareFile> CREATOR = new Creator<TeamShareFile>() {
        @Override
        public TeamShareFile createFromParcel(Parcel in) {
            return new TeamShareFile(in);
        }

        @Override
        public TeamShareFile[] newArray(int size) {
            return new TeamShareFile[size];
        }
    };

    public long getSharefile_id() {
        return sharefile_id;
    }

    public void setSharefile_id(long sharefile_id) {
        this.sharefile_id = sharefile_id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountApp() {
        return accountApp;
    }

    public void setAccountApp(String accountApp) {
        this.accountApp = accountApp;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
