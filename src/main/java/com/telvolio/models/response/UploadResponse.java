/*
 * Same shape as UploadAudioFile: the common fields plus imagePath.
 */
package com.telvolio.models.response;

public class UploadResponse extends UploadAudioFile {
}
