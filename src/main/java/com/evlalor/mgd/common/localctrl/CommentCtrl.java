/*
 * Sends comment requests to the user-ms comment endpoints: one creates a comment from six
 * caller-supplied fields, and two query comments by a single person key. Every method posts a new
 * parameter map to SConstant.Internet_HOST plus a path field through ApiRequest.postNormalAPI and
 * returns nothing, leaving the response to the callback.
 */
package com.evlalor.mgd.common.localctrl;

import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.constant.SConstant;

import java.util.HashMap;
import java.util.Map;

public class CommentCtrl {
    //创建评论
    private static String createComment="user-ms/comment/create";
    //结转评论（我的评价）
    private static String queryCommentByAuthor="user-ms/comment/queryByAuthor";
    //结转评论（评论）
    private static String queryCommentByOwner="user-ms/comment/queryByOwner";

    public static void createComment(String commentKey, String ownerId, String authorId, String commentSubject, String label,
                                     String content, BaseApiCallback baseApiCallback){
        // Each argument is put as given, so a null argument still becomes a key with a null value;
        // how that is sent depends on ApiRequest.
        Map<String, String> params = new HashMap<>();
        params.put("commentKey", commentKey);
        params.put("ownerId", ownerId);
        params.put("authorId", authorId);
        params.put("commentSubject", commentSubject);
        params.put("label", label);
        params.put("content", content);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + createComment, params, baseApiCallback);
    }
    /**
     * Sends the value under key owner to the path held in queryCommentByOwner, the only method
     * here that uses that field.
     */
    public  static  void staffSave(String owner, BaseApiCallback baseApiCallback){
        Map<String, String> params = new HashMap<>();
        params.put("owner", owner);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + queryCommentByOwner, params, baseApiCallback);
    }

    public static void queryCommentByAuthor(String author,BaseApiCallback baseApiCallback){
        Map<String, String> params = new HashMap<>();
        params.put("author", author);
        ApiRequest.postNormalAPI(SConstant.Internet_HOST + queryCommentByAuthor, params, baseApiCallback);
    }
}
