/*
 * Builds the JSON body of outgoing file, image, audio and video messages before their upload
 * finishes, so the body can hold an id that is not known yet. The protocol for the message's sub
 * type decides which field gets a placeholder built from the MD5 of the local path. The with*
 * methods also store local paths and duration as local ext values. Once a transfer request has an
 * id, fillBody swaps that placeholder for the id, so it must run after a with* call and be given
 * the same path.
 */
package com.branoro.transfer

import com.drarezo.im.api.manager.AndroidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.utils.Md5Util
import com.drarezo.im.model.IMElementFile
import java.io.File
import kotlin.jvm.JvmStatic

object ElementFileFactory {
    @JvmStatic
    fun withAudioElementFile(message: IMMessage, filePath: String, duration: Long, text: String?) {
        // Name, size, protocol and the placeholder key come from generateElementFile.
        val file = generateElementFile(filePath, message.messageSubType)
        file.setDuration(duration)
        file.text = text
        message.body = file.toJson()
        // Pairs are passed as alternating keys and values, so the duration must be stored as a
        // string.
        message.setLocalExtValue(
            "extra_file_path", filePath,
            "extra_duration", duration.toString() + ""
        )
        // Sets progress to 0 until transfer events update it.
        message.process = 0f
    }

    /** Placeholder written into the body until the upload yields the real id. */
    private fun fileKeyPlaceholder(filePath: String): String {
        // The placeholder depends only on the path, so calling fillBody later with the same path
        // finds the same text.
        return "%taskid_pattern%" + Md5Util.getMd5(filePath)
    }

    @JvmStatic
    fun fillBody(msg: IMMessage, request: TransferRequest, transferStateInfo: TransferStateInfo?) {
        val body = msg.body
        val placeholder = fileKeyPlaceholder(request.filePath)
        // Every occurrence of this path's placeholder is replaced, and the body is left as is if
        // none exists, as with MideaOSS. A video body holds two placeholders, so it takes one
        // fillBody call per request. request.id!! throws if the id is still null.
        msg.body = body.replace(placeholder, request.id!!)
    }

    private fun generateElementFile(filePath: String, subType: MessageType.SubType): IMElementFile {
        val file = IMElementFile()
        val sourceFile = File(filePath)
        val protocol = Transfer.sendTransferProtocol.invoke(subType)
        file.fName = sourceFile.name
        file.fSize = sourceFile.length()
        file.protocol = protocol.protocolName
        // IMFileV4 puts the placeholder in taskId, MideaOSS leaves both fields unset, and every
        // other protocol uses fileKey.
        when (protocol) {
            TransferProtocol.IMFileV4 -> file.taskId = fileKeyPlaceholder(filePath)
            TransferProtocol.MideaOSS -> {}
            TransferProtocol.IMFileV5 -> file.fileKey = fileKeyPlaceholder(filePath)
            else -> file.fileKey = fileKeyPlaceholder(filePath)
        }
        return file
    }

    @JvmStatic
    fun withImageElementFile(message: IMMessage, filePath: String) {
        val subType = message.messageSubType
        val file = generateElementFile(filePath, subType)
        // Index 0 of the result is used as the width and index 1 as the height.
        val wh = AndroidManager.get().imageWH(filePath)
        file.width = wh[0]
        file.height = wh[1]
        message.body = file.toJson()
        message.setLocalExtValue("extra_file_path", filePath)
        message.process = 0f
    }

    @JvmStatic
    fun withElementFile(message: IMMessage, filePath: String): IMElementFile {
        val subType = message.messageSubType
        val file = generateElementFile(filePath, subType)
        message.body = file.toJson()
        message.setLocalExtValue("extra_file_path", filePath)
        message.process = 0f
        return file
    }

    @JvmStatic
    fun withVideoElementFile(
        message: IMMessage,
        videoFilePath: String,
        coverFilePath: String,
        duration: Long
    ) {
        // Built by hand instead of through generateElementFile because the body refers to two
        // files: the cover gets the primary key field and the video gets the video one.
        val file = IMElementFile()
        val sourceFile = File(videoFilePath)
        val protocol = Transfer.sendTransferProtocol.invoke(message.messageSubType)
        file.protocol = protocol.protocolName

        when (protocol) {
            TransferProtocol.IMFileV4 -> {
                file.taskId = fileKeyPlaceholder(coverFilePath)
                file.videoTaskId = fileKeyPlaceholder(videoFilePath)
            }
            TransferProtocol.MideaOSS -> {}
            TransferProtocol.IMFileV5 -> {
                file.fileKey = fileKeyPlaceholder(coverFilePath)
                file.videoFileKey = fileKeyPlaceholder(videoFilePath)
            }
            else -> {
                file.fileKey = fileKeyPlaceholder(coverFilePath)
                file.videoFileKey = fileKeyPlaceholder(videoFilePath)
            }
        }

        // Name and size describe the video file, while width and height below come from the cover
        // image.
        file.fName = sourceFile.name
        file.fSize = sourceFile.length()
        val coverFile = File(coverFilePath)
        file.coverFName = coverFile.name
        file.setDuration(duration)
        val wh = AndroidManager.get().imageWH(coverFilePath)
        file.width = wh[0]
        file.height = wh[1]

        message.body = file.toJson()
        message.setLocalExtValue(
            "extra_file_path", coverFilePath,
            "extra_video_file_path", videoFilePath,
            "extra_duration", duration.toString()
        )
    }
}
