/*
 * Replaces Spring beans with mock instances found by scanning the classpath once, when the
 * processor is built. Each field carrying HelpMockBean adds an entry mapping its beanClass to a
 * new instance of the field's type. After each bean is initialized, the first mapped class it is
 * an instance of swaps it for that shared instance.
 */
package com.obtedex.helptest.core;

import com.obtedex.helptest.annotation.HelpMockBean;
import com.obtedex.helptest.config.MockHelpProperties;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.classreading.SimpleMetadataReaderFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

/** Hands out the mocks of HelpMockBean fields for the beans. */
@Component
public class MockBeanPostProcessor implements BeanPostProcessor {

    /**
     * Keyed by HelpMockBean.beanClass; a later field with the same beanClass overwrites the
     * earlier entry, and one instance is returned for every matching bean.
     */
    private final Map<Class<?>, Object> mocks = new HashMap<>();

    public MockBeanPostProcessor(MockHelpProperties properties) throws IOException {
        String root = properties.getPackageRoot();
        String pattern = "classpath*:" + (root == null ? "" : root.replace('.', '/') + "/") + "**/*.class";
        for (var resource : new PathMatchingResourcePatternResolver().getResources(pattern)) {
            try {
                String name = new SimpleMetadataReaderFactory().getMetadataReader(resource).getClassMetadata().getClassName();
                // The name is read from the class file's metadata, then loaded with Spring's
                // default class loader because null is passed.
                for (var field : ClassUtils.forName(name, null).getDeclaredFields()) {
                    HelpMockBean helpMockBean = field.getAnnotation(HelpMockBean.class);
                    if (helpMockBean != null) {
                        // The field type needs a no-argument constructor; otherwise BeanUtils
                        // throws an unchecked exception that the catch below does not cover, so
                        // construction fails.
                        mocks.put(helpMockBean.beanClass(), BeanUtils.instantiateClass(field.getType()));
                    }
                }
            } catch (IOException | ClassNotFoundException | LinkageError skipped) {
                // skip a class that cannot be loaded
            }
        }
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        // HashMap order decides which key wins when a bean matches several; with no match the bean
        // comes back unchanged.
        return mocks.keySet().stream().filter(beanClass -> beanClass.isInstance(bean)).findFirst().map(mocks::get).orElse(bean);
    }
}
