/*
 * Unchecked wrapper that lets PrefsCipher rethrow checked crypto and encoding failures.
 */
package com.raltavik.workout;

public class CryptoException extends RuntimeException
{
    public CryptoException(Throwable throwable)
    {
        super(throwable);
    }
}
