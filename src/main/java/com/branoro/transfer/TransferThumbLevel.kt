package com.branoro.transfer

/** Which size of a picture to transfer (original or a thumbnail level). */
interface TransferThumbLevel
