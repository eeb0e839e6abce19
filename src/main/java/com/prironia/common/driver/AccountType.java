package com.prironia.common.driver;

/**
 * Who pays for a rental made on an account.
 */
public enum AccountType {
    /**
     * Java serialization writes enum constants by name, so renaming one changes the serialized
     * form.
     */
    SERVICE,
    OWNER,
    ALIEN
}
