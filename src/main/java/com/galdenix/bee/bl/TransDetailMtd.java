package com.galdenix.bee.bl;

/**
 * The line table of a sale-side document.
 */
public interface TransDetailMtd {
}
