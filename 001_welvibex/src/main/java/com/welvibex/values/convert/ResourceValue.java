package com.welvibex.values.convert;

import java.io.Serializable;

/**
 * A resource's value on the client side; WsValueConverter converts it to and from its
 * web-service kind.
 */
public interface ResourceValue extends Serializable {

    void accept(ResourceVisitor visitor);
}
