package com.oblalor.android.control;

final class PostContentErrorTask implements Runnable
{
    PostContentErrorTask(PostContentHttpListener posthttplistener)
    {
        parent = posthttplistener;
    }

    @Override
    public final void run()
    {
        // Argument 1 goes with the error path.
        PostContentActivity.access$7000(parent.activity, 1);
    }

    final PostContentHttpListener parent;
}
