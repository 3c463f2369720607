/*
 * Turns the reply to one page of PostListFragment's list into list contents and view states. A
 * reply with a "Code", or with no posts, leaves the adapter as it is. Otherwise up to pageSize
 * posts are copied into a fresh PageState, whose fields decide whether the adapter's jobs are
 * replaced or appended and whether the footer stays. pageIndex, totalCount, totalPages, loadState
 * and resumeData are written back to the fragment, and loadState is what LoadMoreListener checks
 * before it asks for the next page. Most paths end by picking errorLayout or emptyLayout from
 * totalCount.
 */
package com.oblalor.android.jobs.detail;

import android.widget.LinearLayout;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONObject;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.loader.PageState;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class PostListCallback extends RequestHandler {

    /**
     * requestPage is the page this reply answers. It is copied to owner.pageIndex only on a parsed
     * reply: after scrolling to page 3, onResume calls loadPosts(1), and pageIndex stays 3 until
     * this reply sets it to 1.
     */
    PostListCallback(
            final PostListFragment owner,
            final int requestPage
    ) {
        this.owner = owner;
        this.requestPage = requestPage;
    }

    private final PostListFragment owner;

    private final int requestPage;

    @Override
    public void onComplete(final ServiceRequest request) {
        // 如果当前界面已经关闭，那么不处理
        if (owner.wantedJob.isFinishing()) {
            return;
        }

        // 处理结果
        if (request != null) {
            // Only result code 0 reaches the parsing branch. Non-zero codes go to the final else
            // branch, which shows an alert without touching the list.
            if (request.resultCode == 0) {
                final InputStream stream = (InputStream) request.responseStream;
                // 解析列表数据
                final String text = StreamUtils.readString(
                        stream
                );

                try {
                    final JSONObject object = new JSONObject(text);
                    // A non-null Code marks a server refusal: its Message is read, but the list
                    // stays unchanged and only the layouts and content view are updated.
                    if (!object.isNull("Code")) {
                        final String message = object.getString("Message");

                        // This totalCount test recurs after each outcome. A positive count shows
                        // errorLayout and hides emptyLayout, and a count of zero or less does the
                        // reverse; a layout that is absent is skipped.
                        if (owner.totalCount > 0) {
                            if (owner.errorLayout != null) {
                                owner.errorLayout.setVisibility(LinearLayout.VISIBLE);
                            }

                            if (owner.emptyLayout != null) {
                                owner.emptyLayout.setVisibility(LinearLayout.GONE);
                            }
                        } else {
                            if (owner.errorLayout != null) {
                                owner.errorLayout.setVisibility(LinearLayout.GONE);
                            }

                            if (owner.emptyLayout != null) {
                                owner.emptyLayout.setVisibility(LinearLayout.VISIBLE);
                            }
                        }

                        /**
                         * 显示加载后的内容
                         */
                        owner.showContent();
                    } else {
                        // 重置流
                        stream.reset();

                        // pageIndex is set to the page actually answered.
                        owner.pageIndex = requestPage;
                        // resumeData is replaced before the emptiness test, so an empty reply also
                        // discards the previous page's data while the adapter keeps showing the
                        // old rows.
                        owner.resumeData = JsonResponseParser.parseObjectStream(
                                stream
                        );
                        /**
                         * 显示加载后的内容
                         */
                        owner.showContent();

                        // A null or empty page returns here without touching the adapter,
                        // pageState or loadState, and totalCount keeps its earlier value for the
                        // layout choice.
                        if ((owner.resumeData == null) || (owner.resumeData.posts == null) || (owner.resumeData.posts.isEmpty())) {
                            if (owner.totalCount > 0) {
                                if (owner.errorLayout != null) {
                                    owner.errorLayout.setVisibility(LinearLayout.VISIBLE);
                                }

                                if (owner.emptyLayout != null) {
                                    owner.emptyLayout.setVisibility(LinearLayout.GONE);
                                }
                            } else {
                                if (owner.errorLayout != null) {
                                    owner.errorLayout.setVisibility(LinearLayout.GONE);
                                }

                                if (owner.emptyLayout != null) {
                                    owner.emptyLayout.setVisibility(LinearLayout.VISIBLE);
                                }
                            }

                            return;
                        }

                        Vector items = null;
                        boolean hasItems = false;

                        if (owner.resumeData != null) {
                            if (owner.resumeData.posts != null) {
                                // totalCount and totalPages come from the reply's total, not from
                                // the number of posts received: total 25 with pageSize 10 gives 2
                                // + 1 = 3 pages.
                                owner.totalCount = owner.resumeData.total;
                                owner.totalPages = owner.totalCount / owner.pageSize + (owner.totalCount % owner.pageSize > 0 ? 1 : 0);

                                int count = owner.resumeData.posts.size();
                                if (count > 0) {
                                    hasItems = true;

                                    int oldCount = owner.pageSize;

                                    items = new Vector(
                                            owner.pageSize
                                    );

                                    // At most pageSize posts are copied even if the server sends
                                    // more: with pageSize 10 and 12 posts, items holds the first
                                    // 10.
                                    for (
                                            int index = 0;
                                            index < count && index < owner.pageSize;
                                            index ++
                                    ) {
                                        items.addElement(
                                                owner.resumeData.posts.get(
                                                        index
                                                )
                                        );
                                    }

                                    items.trimToSize();
                                }
                            }
                        }

                        // A new PageState is built for every parsed page, so nothing carries over
                        // from the previous page's state.
                        owner.pageState = new PageState();
                        // pageState.total takes the request's result code rather than the post
                        // total, and the branches below compare it with -1, -2, -3, 2 and 1.
                        owner.pageState.total = request.resultCode;
                        // loading is true for page 1 or lower and means replace the list and
                        // scroll to the top; later pages append. For example, requestPage 1 leads
                        // to setJobs and requestPage 3 leads to appendJobs.
                        if (requestPage > 1) {
                            owner.pageState.loading = false;
                        } else {
                            owner.pageState.loading = true;
                        }

                        // This field holds a paging marker here, not a page number: 0 while pages
                        // remain and 3 on the last page. It is copied to loadState below, and
                        // LoadMoreListener fetches only when loadState is 0. With totalPages 3,
                        // page 2 gives 0 and page 3 gives 3.
                        if (owner.pageIndex < owner.totalPages) {
                            owner.pageState.pageIndex = 0;
                        } else {
                            owner.pageState.pageIndex = 3;
                        }

                        owner.pageState.items = items;
                        // step is used as the footer state in the total 2 branch during a
                        // load-more: 0 when posts were copied, 2 when none were.
                        if (hasItems) {
                            owner.pageState.step = 0;
                        } else {
                            owner.pageState.step = 2;
                        }

                        // For -1, the list is replaced by a single message string and loadState
                        // becomes 4, which blocks further paging. For -2 and -3, the network alert
                        // is shown. All three remove the footer, set the layouts and return.
                        if (owner.pageState.total == -1 || owner.pageState.total == -2 || owner.pageState.total == -3) {
                            if (owner.pageState.total == -1) {
                                items = new Vector(
                                        0
                                );

                                if (!items.contains("抱歉，没有相关信息")) {
                                    items.add(
                                            "抱歉，没有相关信息"
                                    );
                                }

                                owner.loadState = 4;
                                owner.adapter.setJobs(
                                        items
                                );
                            } else if (owner.pageState.total == -3 || owner.pageState.total == -2) {
                                owner.wantedJob.showAlertDialog(
                                        "抱歉，您的网络无法连通，请检查网络设置后重试！"
                                );
                            } else {
                                owner.wantedJob.showAlertDialog(
                                        "抱歉，服务器正在维护，请您稍后重试。"
                                );
                            }

                            owner.listView.removeFooter();

                            if (owner.totalCount > 0) {
                                if (owner.errorLayout != null) {
                                    owner.errorLayout.setVisibility(LinearLayout.VISIBLE);
                                }

                                if (owner.emptyLayout != null) {
                                    owner.emptyLayout.setVisibility(LinearLayout.GONE);
                                }
                            } else {
                                if (owner.errorLayout != null) {
                                    owner.errorLayout.setVisibility(LinearLayout.GONE);
                                }

                                if (owner.emptyLayout != null) {
                                    owner.emptyLayout.setVisibility(LinearLayout.VISIBLE);
                                }
                            }

                            return;
                        } else if (owner.pageState.total == 2) {
                            if (owner.loadingMore) {
                                owner.listView.setFooterState(
                                        owner.pageState.step
                                );
                            }

                            if (owner.totalCount > 0) {
                                if (owner.errorLayout != null) {
                                    owner.errorLayout.setVisibility(LinearLayout.VISIBLE);
                                }

                                if (owner.emptyLayout != null) {
                                    owner.emptyLayout.setVisibility(LinearLayout.GONE);
                                }
                            } else {
                                if (owner.errorLayout != null) {
                                    owner.errorLayout.setVisibility(LinearLayout.GONE);
                                }

                                if (owner.emptyLayout != null) {
                                    owner.emptyLayout.setVisibility(LinearLayout.VISIBLE);
                                }
                            }
                        } else if (owner.pageState.total == 1 && !owner.loadingMore){
                            if (owner.totalCount > 0) {
                                if (owner.errorLayout != null) {
                                    owner.errorLayout.setVisibility(LinearLayout.VISIBLE);
                                }

                                if (owner.emptyLayout != null) {
                                    owner.emptyLayout.setVisibility(LinearLayout.GONE);
                                }
                            } else {
                                if (owner.errorLayout != null) {
                                    owner.errorLayout.setVisibility(LinearLayout.GONE);
                                }

                                if (owner.emptyLayout != null) {
                                    owner.emptyLayout.setVisibility(LinearLayout.VISIBLE);
                                }
                            }
                        } else {
                            // The final branch: loadState takes the paging marker, so reaching the
                            // last page (marker 3) makes LoadMoreListener ignore further requests.
                            owner.loadState = owner.pageState.pageIndex;

                            if (owner.pageState.loading) {
                                // On a first-page load, the footer is rebuilt and setAdapter is
                                // called again only when more pages remain; on the last page the
                                // footer is just removed. setSelection(0) then returns the list to
                                // its top.
                                if (owner.loadState == 0) {
                                    owner.listView.removeFooter();
                                    owner.listView.addFooter();
                                    owner.listView
                                    .setAdapter(
                                            owner.adapter
                                    );
                                } else {
                                    owner.listView.removeFooter();
                                }

                                owner.adapter.setJobs(
                                        owner.pageState.items
                                );

                                owner.listView
                                .setSelection(
                                        0
                                );
                            } else {
                                // Later pages are appended. The footer is dropped once the last
                                // page is reached and kept otherwise for the next load.
                                owner.adapter.appendJobs(
                                        owner.pageState.items
                                );

                                if (owner.loadState != 0) {
                                    owner.listView.removeFooter();
                                }
                            }

                            // Footer state 0 re-arms LoadMoreListener, which accepts states 0 and
                            // 2.
                            owner.listView.setFooterState(
                                    0
                            );

                            /**
                             * 显示加载后的内容
                             */
                            owner.showContent();

                            if (owner.totalCount > 0) {
                                if (owner.errorLayout != null) {
                                    owner.errorLayout.setVisibility(LinearLayout.VISIBLE);
                                }

                                if (owner.emptyLayout != null) {
                                    owner.emptyLayout.setVisibility(LinearLayout.GONE);
                                }
                            } else {
                                if (owner.errorLayout != null) {
                                    owner.errorLayout.setVisibility(LinearLayout.GONE);
                                }

                                if (owner.emptyLayout != null) {
                                    owner.emptyLayout.setVisibility(LinearLayout.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or updating views lands here: the layouts are
                    // chosen, the content is shown and the maintenance alert is raised. pageIndex
                    // and resumeData may already hold this reply's values.
                    if (owner.totalCount > 0) {
                        if (owner.errorLayout != null) {
                            owner.errorLayout.setVisibility(LinearLayout.VISIBLE);
                        }

                        if (owner.emptyLayout != null) {
                            owner.emptyLayout.setVisibility(LinearLayout.GONE);
                        }
                    } else {
                        if (owner.errorLayout != null) {
                            owner.errorLayout.setVisibility(LinearLayout.GONE);
                        }

                        if (owner.emptyLayout != null) {
                            owner.emptyLayout.setVisibility(LinearLayout.VISIBLE);
                        }
                    }

                    /**
                     * 显示加载后的内容
                     */
                    owner.showContent();

                    owner.wantedJob.showAlertDialog(
                            "抱歉，服务器正在维护，请您稍后重试。"
                    );
                }
            } else {
                // Non-zero codes never touch the list or paging fields. -2 and -3 show the network
                // alert, and every other code shows the maintenance alert.
                if (request.resultCode == -2 || request.resultCode == -3) {
                    if (owner.wantedJob.isFinishing()) {
                        return;
                    }

                    if (owner.totalCount > 0) {
                        if (owner.errorLayout != null) {
                            owner.errorLayout.setVisibility(LinearLayout.VISIBLE);
                        }

                        if (owner.emptyLayout != null) {
                            owner.emptyLayout.setVisibility(LinearLayout.GONE);
                        }
                    } else {
                        if (owner.errorLayout != null) {
                            owner.errorLayout.setVisibility(LinearLayout.GONE);
                        }

                        if (owner.emptyLayout != null) {
                            owner.emptyLayout.setVisibility(LinearLayout.VISIBLE);
                        }
                    }

                    /**
                     * 显示加载后的内容
                     */
                    owner.showContent();

                    owner.wantedJob.showAlertDialog(
                            "抱歉，您的网络无法连通，请检查网络设置后重试！"
                    );
                } else {
                    if (owner.wantedJob.isFinishing()) {
                        return;
                    }

                    if (owner.totalCount > 0) {
                        if (owner.errorLayout != null) {
                            owner.errorLayout.setVisibility(LinearLayout.VISIBLE);
                        }

                        if (owner.emptyLayout != null) {
                            owner.emptyLayout.setVisibility(LinearLayout.GONE);
                        }
                    } else {
                        if (owner.errorLayout != null) {
                            owner.errorLayout.setVisibility(LinearLayout.GONE);
                        }

                        if (owner.emptyLayout != null) {
                            owner.emptyLayout.setVisibility(LinearLayout.VISIBLE);
                        }
                    }

                    /**
                     * 显示加载后的内容
                     */
                    owner.showContent();

                    owner.wantedJob.showAlertDialog(
                            "抱歉，服务器正在维护，请您稍后重试。"
                    );
                }
            }
        }

        return;
    }
}
