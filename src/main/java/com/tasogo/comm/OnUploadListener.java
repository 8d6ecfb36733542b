package com.tasogo.comm;

/** What UploadUtil reports about an upload. */
public interface OnUploadListener {

	/** The connection failed; type is UploadUtil.UPLOAD_NETWORK_ERROR_CODE. */
	void Net_error(int type);

	/**
	 * The upload ended: type is UploadUtil.UPLOAD_SUCCESS_CODE with the server's answer, or
	 * another UPLOAD_..._CODE with a message.
	 */
	void Download_file(int type, String file_name);

	/** The upload is over, whatever its result; type as in Download_file. */
	void M_progress_end(int type);
}
