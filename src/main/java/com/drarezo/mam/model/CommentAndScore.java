package com.drarezo.mam.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An app's comment count and average score.
 */
public class CommentAndScore extends Comment implements Serializable {

    private int commentNum;

    public CommentAndScore() {
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

}
