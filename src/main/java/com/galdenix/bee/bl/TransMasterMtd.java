package com.galdenix.bee.bl;

/**
 * The header table of a sale-side document.
 */
public interface TransMasterMtd {
}
