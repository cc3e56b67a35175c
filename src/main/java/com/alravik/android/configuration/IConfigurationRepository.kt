/*
 * An interface with no members, so implementing it needs no code.
 */
package com.alravik.android.configuration

interface IConfigurationRepository
