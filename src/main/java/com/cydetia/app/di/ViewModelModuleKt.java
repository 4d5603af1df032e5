package com.cydetia.app.di;

import com.cydetia.app.network.repository.AccountRepository;
import com.cydetia.app.network.repository.UserRepository;
import com.cydetia.app.viewmodel.ConfigViewModel;
import com.cydetia.app.viewmodel.ListViewModel;
import com.cydetia.app.viewmodel.LoginViewModel;
import com.cydetia.app.viewmodel.MineViewModel;
import com.cydetia.app.viewmodel.WithdrawViewModel;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import org.koin.dsl.ModuleKt;

@Metadata(d1 = {"\u0000\n\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\"\u0011\u0010\u0000\u001a\u00020\u0001\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0004"}, d2 = {"viewModelModule", "Lorg/koin/core/module/Module;", "getViewModelModule", "()Lorg/koin/core/module/Module;", "app_bmqwRelease"})
public final class ViewModelModuleKt {
    @org.jetbrains.annotations.NotNull()
    public static final org.koin.core.module.Module viewModelModule = ModuleKt.module(false, false, module -> {
        declareViewModel(module, LoginViewModel.class,
                (scope, parameters) -> new LoginViewModel(getUserRepository(scope)));
        declareViewModel(module, ConfigViewModel.class,
                (scope, parameters) -> new ConfigViewModel(getUserRepository(scope)));
        declareViewModel(module, ListViewModel.class,
                (scope, parameters) -> new ListViewModel(getUserRepository(scope)));
        declareViewModel(module, MineViewModel.class,
                (scope, parameters) -> new MineViewModel(getUserRepository(scope)));
        declareViewModel(module, WithdrawViewModel.class,
                (scope, parameters) -> new WithdrawViewModel(getUserRepository(scope),
                        (AccountRepository) scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null)));
        return Unit.INSTANCE;
    });
    
    @org.jetbrains.annotations.NotNull()
    public static final org.koin.core.module.Module getViewModelModule() {
        return viewModelModule;
    }

    private static UserRepository getUserRepository(Scope scope) {
        return (UserRepository) scope.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null);
    }

    // Registers a factory definition for the given type and marks it as a view model.
    private static <T> void declareViewModel(Module module, Class<T> type,
            Function2<Scope, DefinitionParameters, T> definition) {
        BeanDefinition<T> beanDefinition = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(type));
        beanDefinition.setDefinition(definition);
        beanDefinition.setKind(Kind.Factory);
        module.declareDefinition(beanDefinition, new Options(false, false));
        beanDefinition.getProperties().set("isViewModel", true);
    }
}
