/*
 * Exam search screen whose onCreate only runs the base setup and sets the title; it sets no layout
 * and sends no request.
 */
package com.galmetra.android.defaults.exam.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 考试搜索
 */
public class ExamSearchActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.exam_search_title);
    }
}
