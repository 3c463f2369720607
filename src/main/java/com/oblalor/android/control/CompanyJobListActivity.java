/*
 * Lists a company's other job posts: onListUpdated builds a request from the intent's company and
 * job post ids, sets a JobListLoader as listener and list loader, then flushes it. onDestroy
 * removes cached entries whose keys start with "company_".
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.os.Bundle;

import com.oblalor.android.data.post.PostCache;
import com.oblalor.android.request.CompanyOtherWantedRequest;

/**
 * 招聘企业其他职位列表页
 */
public class CompanyJobListActivity extends PostListBaseActivity {

       
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableHardwareAcceleration();
        super.onCreate(savedInstanceState);
        // No load starts when super.onCreate has already finished the activity.
        if (isFinishing()){
            return;
        }
        onListUpdated(true);
    }
    
    @Override
    protected final void onListUpdated(boolean showLoading) {
        refreshAdapter();
        
        Intent intent = getIntent();
        CompanyOtherWantedRequest request = new CompanyOtherWantedRequest();
        // A missing company id becomes -1.
        request.companyId = intent.getIntExtra("extra_company_id", -1);
        request.wantedId = intent.getIntExtra("extra_job_post_id", 0);
        JobListLoader loader = new JobListLoader(this, request);
        setLoader(loader);
        request.setListener(loader);
        loader.flush();
        
        if (showLoading){
            showState(11);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PostCache cache = PostCache.getInstance();
        cache.deleteByKeyPrefix("company_");
    }
}
