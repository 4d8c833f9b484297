/*
 * Transfer request that adds the storage bucket used by downloads.
 */
package com.branoro.transfer.impl.imfile5

import com.drarezo.imfile.api.model.Bucket
import com.branoro.transfer.TransferRequest

class IMFile5TransferRequest(var bucket: Bucket) : TransferRequest() {
}
