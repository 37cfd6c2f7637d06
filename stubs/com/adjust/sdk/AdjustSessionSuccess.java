// Stand-in for the Adjust attribution SDK, which no registry here serves.
package com.adjust.sdk;

/**
 * Empty here, while Adjust's class carries the response message and adid.
 */
public class AdjustSessionSuccess {
}
