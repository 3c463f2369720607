package com.oblalor.android.jobs.control;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.oblalor.android.StringIds;
import com.oblalor.android.jobs.model.ActionResult;

/**
 * Runs on the UI thread and turns request results and progress signals into dialogs and view
 * updates for the activity.
 */
final class JobsPostContentHandler extends Handler
{
	final JobsPostContentActivity activity;
	
	JobsPostContentHandler(JobsPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		// Once the activity is finishing, every message is dropped so no dialog is shown on a
		// closing window.
		if (activity.isFinishing())
		{
			return;
		}
		
		switch (message.what)
		{
			case 1:
			{
				switch (message.arg1)
				{
					case 0:
					{
						ActionResult result = (ActionResult)message.obj;
						// A null result, null items or empty items all lead to the no-resume dialog
						// instead of the resume choice.
						if (result == null || result.resumes == null || result.resumes.isEmpty())
						{
							activity.showDialog(JobsPostContentActivity.DIALOG_NO_RESUME);
						}
						else
						{
							activity.resumeList = result;
							
							// The resume choice is removed before it is shown again, so the next show
							// builds it from the new resume list instead of reusing the cached
							// one.
							if (activity.resumeChoiceDialog != null)
							{
								try
								{
									activity.removeDialog(JobsPostContentActivity.DIALOG_RESUME_CHOICE);
								}
								catch (Exception e)
								{
									// If removal throws, the activity is closed instead of
									// continuing in an unknown dialog state.
									activity.finish();
								}
							}
							
							activity.showDialog(JobsPostContentActivity.DIALOG_RESUME_CHOICE);
						}
						
						break;
					}
					// Result codes 1 and 2 share the post-status dialog, and any other nonzero code
					// gets the not-found-phone dialog.
					case 1:
					case 2:
					{
						activity.showDialog(JobsPostContentActivity.DIALOG_POST_STATUS);
						break;
					}
					default:
					{
						activity.showDialog(JobsPostContentActivity.DIALOG_NOT_FOUND_TELNUM);
						break;
					}
				}
					
				break;
			}
			case 2:
			{
				switch (message.arg1)
				{
					case 0:
					{
						break;
					}
					default:
					{
						break;
					}
				}
				
				break;
			}
			case 3:
			{
				switch (message.arg1)
				{
					// arg1 0 shows the progress dialog, and any other value hides it. The dialog
					// is created lazily and reused while it exists.
					case 0:
					{
						if (activity.progressDialog == null)
						{
							activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(StringIds.progressMessage), true);
							activity.progressDialog.setCancelable(true);
							activity.progressDialog.setOnCancelListener(new DialogCancelListener(this));
						}
						
						activity.progressDialog.show();
						
						break;
					}
					default:
					{
						if (activity.progressDialog != null)
						{
							activity.progressDialog.dismiss();
							// The field is cleared so the next show request creates a fresh
							// dialog.
							activity.progressDialog = null;
						}
						
						break;
					}
				}
				
				break;
			}
			case 4:
			{
				// The status is stored before showLoadError runs, because that method
				// reads it from the activity.
				activity.requestStatus = message.arg1;
				JobsPostContentActivity.showLoadError(activity);
				break;
			}
			case 33554431:
			{
				activity.callComment();
				break;
			}
			default:
			{
				break;
			}
		}
	}
}
