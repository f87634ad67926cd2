/*
 * Holds settings bound from "mock.help" properties; Lombok generates the accessors.
 */
package com.obtedex.helptest.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "mock.help")
@Data
public class MockHelpProperties {
    /** 扫描包跟路径 */
    private String packageRoot;

}
