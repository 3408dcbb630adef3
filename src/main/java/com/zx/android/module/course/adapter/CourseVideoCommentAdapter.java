package com.zx.android.module.course.adapter;

import android.content.Context;

/** Comments of a course under the player (its comment tab): the same rows as CourseCommentAdapter. */
public class CourseVideoCommentAdapter extends CourseCommentAdapter {

    public CourseVideoCommentAdapter(Context context) {
        super(context);
    }
}
