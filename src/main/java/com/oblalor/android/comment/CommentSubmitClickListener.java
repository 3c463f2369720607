/*
 * Validates CalledCommentActivity's comment form on submit, copies the inputs into
 * activity.comment and passes it with activity.errorListener to RequestSender. Grade 3 needs a
 * reason of at least 10 trimmed characters, a valid phone number and, for ownerType 1, a nonblank
 * nameEdit value. Grade -1 is refused with a prompt to pick a grade. Other grades need at least 5
 * characters unless the grade is 4. The submit button is disabled before sending, so a second tap
 * cannot send again, and cancelling the dialog or a send exception re-enables it.
 */
package com.oblalor.android.comment;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.api.RequestSender;
import com.oblalor.android.lib.debug.Logger;

final class CommentSubmitClickListener implements View.OnClickListener {
	final CalledCommentActivity activity;

	CommentSubmitClickListener(CalledCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.comment.commentGrade == 3) {
			// 处理差评
			if (activity.commentEdit.getText() == null
					|| activity.commentEdit.getText().toString().trim()
							.length() < 10) {
				activity.toast("为防止恶意差评\n请您输入差评理由\n至少10个字符");
			} else {
				String phone = null;
				if (activity.phoneEdit.getText() != null) {
					phone = activity.phoneEdit.getText().toString().trim();
				}
				if (TextUtils.isEmpty(phone)) {
					activity.toast("请输入手机号");
				} else if (!phone.matches("\\+?(86)?1\\d{10}")) {
					// Reached when the whole string fails the pattern of an optional plus,
					// optional 86, then 1 and ten digits: 12345678901 and +8612345678901 pass, but
					// a ten-digit number does not.
					activity.toast("请输入正确的手机号");
				} else if (activity.comment.ownerType == 1
						&& (activity.nameEdit.getText() == null || activity.nameEdit
								.getText().toString().trim().length() == 0)) {
					activity.toast("请输入验证码");
				} else {
					// Any commentType other than 1 is stored as 2.
					if (activity.commentType == 1) {
						activity.comment.commentType = 1;
					} else {
						activity.comment.commentType = 2;
					}
					activity.comment.content = activity.commentEdit.getText()
							.toString().trim();
					activity.comment.userPhone = phone;
					if (activity.comment.ownerType == 1) {
						activity.comment.authCode = activity.nameEdit.getText()
								.toString().trim();
					}
					// Disabled before the dialog and the send; the catch below dismisses the
					// dialog and re-enables the button, so a failed send leaves the form usable.
					activity.submitButton.setClickable(false);
					activity.showProgressDialog("提交中...", true,
							new SubmitCancelListener(this));
					try {
						RequestSender.getInstance()
								.sendCommentRequest(activity.errorListener,
										activity.comment);
					} catch (Exception e) {
						Logger.debug("acme", e.getMessage());
						activity.dismissProgressDialog();
						activity.submitButton.setClickable(true);
					}
				}
			}
		} else if (activity.comment.commentGrade == -1) {
			activity.toast("请选择评价(好中差或无人接听)!");
		} else { // 处理好评和无人接听
			if (activity.comment.commentGrade != 4
					&& (activity.commentEdit.getText() == null || activity.commentEdit
							.getText().toString().trim().length() < 5)) {
				activity.toast("评语至少输入5个字");
			} else {
				if (activity.commentType == 1) {
					activity.comment.commentType = 1;
				} else {
					activity.comment.commentType = 2;
				}
				activity.comment.content = activity.commentEdit.getText()
						.toString().trim();
				activity.submitButton.setClickable(false);
				activity.showProgressDialog("提交中...", true,
						new CommentSubmitCancelListener(this));
				try {
					RequestSender.getInstance().sendCommentRequest(
							activity.errorListener, activity.comment);
				} catch (Exception e) {
					Logger.debug("acme", e.getMessage());
					activity.dismissProgressDialog();
					activity.submitButton.setClickable(true);
				}
			}
		}
	}
}
